/*
 * Manages a service binding for one key. On connect it wraps the binder, stores the holder in the
 * outer object's g_3 map and calls the holder's onASNLConnected callback. The entry is dropped
 * again if that callback returns -1 or anything throws. On disconnect it removes the entry and
 * processes the strings returned by access$3800. Both callbacks act only while the outer object's
 * b equals d_2.active.
 */
package com.igexin.push.e;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.push.core.d_2;
import com.igexin.push.d.c.n;

import java.util.List;

class g implements ServiceConnection {
   final c c_3;
   final b a_3;
   final String b;

   g(c outer, b holder, String key) {
      this.c_3 = outer;
      this.a_3 = holder;
      this.b = key;
   }

   public void onServiceConnected(ComponentName name, IBinder service) {
      if(c_3.b == d_2.active) {
         try {
            this.a_3.a(com.igexin.sdk.aidl.a.a(service));
            c_3.g_3.put(this.b, this.a_3);
            if(this.a_3.c().onASNLConnected(this.a_3.a(), this.a_3.b(), this.b, 0) == -1) {
               c_3.g_3.remove(this.b);
            } else if(com.igexin.push.core.g.n) {
               this.a_3.c().onASNLNetworkConnected();
            }
         } catch (Exception e) {
            c_3.g_3.remove(this.b);
         }
      }

   }

   public void onServiceDisconnected(ComponentName name) {
      if(c_3.b == d_2.active) {
         b connection = (b)c_3.g_3.get(this.b);
         c_3.g_3.remove(this.b);
         if(connection == null) {
            return;
         }
         List removeULIntvSet = c.access$3800(c_3, connection.e());
         if(removeULIntvSet.size() != 0) {
            for(int i = 0; i < removeULIntvSet.size(); ++i) {
               String item = (String)removeULIntvSet.get(i);
               if(item.startsWith("S-")) {
                  n pm = new n();
                  // The text after "S-" must parse as a long, and the key is rebuilt from that
                  // long, so "S-007" is sent as "S-7". Every item is removed from h_3, whatever
                  // its prefix.
                  pm.a = Long.valueOf(item.substring(2));
                  com.igexin.push.core.f.a().g().a("S-" + String.valueOf(pm.a), pm, true);
               }

               c_3.h_3.remove(item);
            }
         }
      }

   }
}
