package me.dm7.barcodescanner.core;

public final class R {
    public static final class color {
        public static final int viewfinder_border;
        public static final int viewfinder_laser;
        public static final int viewfinder_mask;

        static {
            viewfinder_border = 2131558570;
            viewfinder_laser = 2131558571;
            viewfinder_mask = 2131558572;
        }

        public color() {
        }
    }

    public static final class id {
        public static final int camera_preview = 2131624639;
        public static final int view_finder_view = 2131624640;

        public id() {
        }
    }

    public static final class integer {
        public static final int viewfinder_border_length;
        public static final int viewfinder_border_width;

        static {
            viewfinder_border_length = 2131361792;
            viewfinder_border_width = 2131361793;
        }

        public integer() {
        }
    }

    public static final class layout {
        public static final int merge_camera_preview_view_finder = 2130903237;

        public layout() {
        }
    }
}
