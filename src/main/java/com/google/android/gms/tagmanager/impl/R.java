package com.google.android.gms.tagmanager.impl;

public final class R {

    public static final class string {

      private string()
      {
      }

      public static final int tagmanager_preview_dialog_button = 2131689648;

      public static final int tagmanager_preview_dialog_message = 2131689649;

      public static final int tagmanager_preview_dialog_title = 2131689650;
    }


    private R()
    {
    }
}
