package app.constant;

public final class ResIds {

    /**
     * This is a fixed literal rather than a reference to R, so it must be kept equal to the
     * generated id.
     */
    public static final int brvah_quick_view_load_more = 0x7f0c0083;
}

/*
ResIds：一个用来保存资源 Id 的常量
*/
