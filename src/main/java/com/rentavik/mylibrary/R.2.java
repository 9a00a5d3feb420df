package com.rentavik.mylibrary;

public final class R {
  private R() {}

  public static final class layout {
    public static final int view_loading = 2131492974;

    private layout() {}
  }

  public static final class string {
    public static final int jezik = 2131820697;

    public static final int please_wait_title = 2131820739;

    private string() {}
  }

  public static final class xml {
    public static final int file_paths = 2132017153;

    private xml() {}
  }
}
