/*
 * Calls a listener method chosen by its name and argument count, through reflection.
 */
package cn.lanrozo.jsdk.util;

import java.lang.reflect.Method;

import cn.lanrozo.jsdk.core.Logger;

/**
 * 类 说 明: 按名字调用监听的方法
 */
public class Callbacks {

  /**
   * 调用listener名为method、参数个数相同的方法；listener为空时不调用
   */
  public static void invoke(Object listener, String method, Object... args) {
    if (listener == null) {
      return;
    }
    // getMethods lists only public methods, including inherited ones.
    for (Method m : listener.getClass().getMethods()) {
      if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
        try {
          m.setAccessible(true);
          // The first overload whose parameter types accept the arguments is called. A type
          // mismatch throws IllegalArgumentException, and the loop then tries the next method with
          // the same name.
          m.invoke(listener, args);
          return;
        } catch (IllegalArgumentException e) {
          // 参数类型不同，找下一个同名方法
        } catch (Exception e) {
          // Any other failure, such as an exception thrown inside the listener, is logged and ends
          // the search.
          Logger.logFormat("invoke[%s]error[%s]", method, e);
          return;
        }
      }
    }
  }
}
