/*
 * Defines a pay channel that reports pay type 0. On attachBaseContext and onCreate it logs a
 * decrypted message together with configKey, which is itself decrypted once per instance.
 */
package com.payment;

import android.app.Application;
import android.content.Context;

import com.pay.channel.base.BasePayChannel;

import app.util.LogUtils;
import app.crypto.StringDecryptor;

public class DefaultPayChannel extends BasePayChannel {
   /**
    * Decrypted once, when the instance field initializers run, before any lifecycle callback uses
    * it.
    */
   public String configKey = StringDecryptor.decryptString(new byte[]{}, 162);

   @Override
   public int getPayType() {
      return 0;
   }

   @Override
   public void attachBaseContext(Application application, Context context) {
      LogUtils.log(this.configKey, StringDecryptor.decryptString(new byte[]{}, 213));
   }

   @Override
   public void onCreate(Application application) {
      LogUtils.log(this.configKey, StringDecryptor.decryptString(new byte[]{}, 37));
   }
}
