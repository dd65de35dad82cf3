/*
 * Contract for objects that take android.os.Message callbacks through onMessage, plus a shared int
 * constant named APP_EXIT.
 */
package com.example.examinationapp.comment;

import android.os.Message;

public interface IHandler {
      public final static int APP_EXIT=999999;
      public void onMessage(Message message);
}
