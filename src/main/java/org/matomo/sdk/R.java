package org.matomo.sdk;

public final class R {
  public static final class id {
    private id() {}

    public static final int view_tree_lifecycle_owner = 0x7f0a089e;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f13002e;
    public static final int clear_log = 0x7f130054;
    public static final int live = 0x7f1300bf;
    public static final int log_send_no_app = 0x7f1300c9;
    public static final int placeholder = 0x7f1301a2;
    public static final int share = 0x7f130226;
  }

  public static final class xml {
    private xml() {}

    public static final int provider_paths = 0x7f160005;
  }
}
