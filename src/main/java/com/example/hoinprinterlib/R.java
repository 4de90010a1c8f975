package com.example.hoinprinterlib;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static final int ic_launcher = 0x7f08008d;
	}
	public static final class id {
		private id() {}

		public static final int menu_settings = 0x7f0902ce;
	}
	public static final class menu {
		private menu() {}

		public static final int activity_main = 0x7f0d0000;
	}
	public static final class string {
		private string() {}

		public static final int app_name = 0x7f10002b;
		public static final int bt_not_avaliable = 0x7f100030;
		public static final int hello_world = 0x7f10004f;
		public static final int menu_settings = 0x7f100051;
		public static final int permission_request = 0x7f100062;
	}
	public static final class style {
		private style() {}

		public static final int AppBaseTheme = 0x7f110006;
		public static final int AppTheme = 0x7f110007;
	}
}
