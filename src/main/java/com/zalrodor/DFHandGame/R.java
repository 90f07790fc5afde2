package com.zalrodor.DFHandGame;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int baocuo=0x7f020000;
        public static final int beijing=0x7f020001;
        public static final int fanhui=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int thumb=0x7f020004;
        public static final int xian=0x7f020005;
        public static final int zhifuchenggong=0x7f020006;
    }
    public static final class id {
        public static final int ImageView01=0x7f050005;
        public static final int ImageView02=0x7f050008;
        public static final int TextView01=0x7f050007;
        public static final int activity_result=0x7f050000;
        public static final int btnBack=0x7f05000b;
        public static final int imageResult=0x7f05000a;
        public static final int imageView2=0x7f050004;
        public static final int info_layout=0x7f050001;
        public static final int result_layout=0x7f050009;
        public static final int textFee=0x7f050006;
        public static final int textResult=0x7f05000c;
        public static final int textView1=0x7f050003;
        public static final int textView2=0x7f050002;
    }
    public static final class layout {
        public static final int activity_result=0x7f030000;
        public static final int pay_result=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int cx_not_installed=0x7f040004;
        public static final int pay_cancel=0x7f04000a;
        public static final int pay_failed=0x7f040009;
        public static final int pay_success=0x7f040008;
        public static final int sg_not_installed=0x7f040003;
        public static final int tip=0x7f040007;
        public static final int total_fee=0x7f040006;
        public static final int wx_not_installed=0x7f040002;
        public static final int wx_pay_not_support=0x7f040001;
        public static final int zuanshi=0x7f040005;
    }
}
