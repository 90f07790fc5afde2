/*
 * Reads a stream to its end in 1024-byte chunks, closes it after a successful read, and decodes
 * the bytes as UTF-8.
 */
package com.zalrodor.DFHandGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamUtils {

	// 读取输入流的全部内容为UTF-8字符串
	public static String InputStreamTOString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len = -1;
		while ((len = in.read(b)) != -1) {
			out.write(b, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
