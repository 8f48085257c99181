package kr.co.cyvebex.core;

public final class R {
	private R() {}

	public static final class layout {
		public static final int layout_cyvebex_dialog = 2131558672;

		private layout() {}
	}

	public static final class color {
		public static final int black12 = 2131099686;

		private color() {}
	}

	public static final class id {
		public static final int layout_progress = 2131363282;
		public static final int progress = 2131363975;
		public static final int webview = 2131365581;

		private id() {}
	}
}
