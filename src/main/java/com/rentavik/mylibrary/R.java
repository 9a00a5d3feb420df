package com.rentavik.mylibrary;

public final class R {
  private R() {
  }
  public static final class layout {
    private layout() {
    }
    public static int view_loading = 2131558574;
  }
  public static final class string {
    private string() {
    }
    public static int jezik = 2131886263;
    public static int please_wait_title = 2131886337;
  }
  public static final class xml {
    private xml() {
    }
    public static int file_paths = 2132082691;
  }
}
