/*
 * Reads view properties by reflection. The query overloads validate their arguments, evaluate the
 * query to a view and hand off to the view overload, which builds a getter name from the property
 * name and invokes it. A missing getter, a null value, a value of the wrong class, or a failing or
 * inaccessible getter all return null with a logged warning. Only null or empty arguments and an
 * unresolved query throw.
 */
package com.fenrato.testing.api;

import android.util.Log;

import com.fenrato.testing.DependencyProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class PropertyHelperImpl implements PropertyHelper {
  private static final String TAG = "TestStudioAPI";
  private static final boolean LOCAL_LOGD = true;

  private static void logd(String s) {
    Log.d(TAG, s);
  }

  PropertyHelperImpl(DependencyProvider dependencyProvider) {
  }

  @Override
  public Object getPropertyValue(Findable query, String propertyName)
      throws ControlNotFoundException {
    // Passing Object.class accepts any value. Because Object is assignable from Boolean, it also
    // turns on the is-getter fallback.
    return getPropertyValue(query, propertyName, Object.class);
  }

  @Override
  public <TValue> TValue getPropertyValue(Findable query, String propertyName,
      Class<TValue> valueClass)
      throws ControlNotFoundException {
    if (query == null) {
      throw new NullPointerException("query may not be null");
    }
    checkArguments(propertyName, valueClass);
    android.view.View targetView = query.evaluateQuery();
    if (targetView == null) {
      throw new ControlNotFoundException("Unable to get property from nonexistent control", query);
    }
    return getPropertyValue(targetView, propertyName, valueClass);
  }

  /**
   * Throws NullPointerException for a null name or class and IllegalArgumentException for an empty
   * name; the empty check guards the charAt(0) call in the view overload.
   */
  private void checkArguments(String propertyName, Class<?> valueClass) {
    if (propertyName == null) {
      throw new NullPointerException("propertyName may not be null");
    } else if (propertyName.length() == 0) {
      throw new IllegalArgumentException("propertyName may not be empty");
    }
    if (valueClass == null) {
      throw new NullPointerException("valueClass may not be null");
    }
  }

  @Override
  public <TValue> TValue getPropertyValue(android.view.View target, String propertyName, Class<TValue> valueClass) {
    if (target == null) {
      throw new NullPointerException("target may not be null");
    }
    checkArguments(propertyName, valueClass);
    char firstChar = propertyName.charAt(0);
    char upperFirstChar = Character.toUpperCase(firstChar);
    // For example, "enabled" becomes "getEnabled"; only the first character is upper-cased.
    String getterName = "get" + upperFirstChar + propertyName.substring(1);
    try {
      return getPropertyValueWithGetter(target, getterName, valueClass);
    } catch (NoSuchMethodException e) {
      // True when valueClass is Boolean or a supertype such as Object, so for "enabled" the lookup
      // then tries "isEnabled".
      if (valueClass.isAssignableFrom(Boolean.class)) {
        // Boolean properties may use an "is" getter instead
        String isGetterName = "is" + upperFirstChar + propertyName.substring(1);
        try {
          return getPropertyValueWithGetter(target, isGetterName, valueClass);
        } catch (NoSuchMethodException e1) {
          Log.w(TAG, target.getClass().getName() + " does not have a " + getterName + " or a " + isGetterName + " method.");
          return null;
        }
      } else {
        Log.w(TAG, target.getClass().getName() + " does not have a " + getterName + " method.");
        return null;
      }
    }
  }

  private <TValue> TValue getPropertyValueWithGetter(android.view.View target,
      String getterName,
      Class<TValue> valueClass) throws NoSuchMethodException {
    Object value;
    try {
      Class<? extends android.view.View> targetClass = target.getClass();
      // getMethod finds only public no-argument methods, including inherited ones, and otherwise
      // throws NoSuchMethodException, which the caller uses to try the next name.
      Method getter = targetClass.getMethod(getterName);
      value = getter.invoke(target);
      if (value == null) {
        return null;
      }
      // invoke boxes primitive results, so a getter returning int yields an Integer; valueClass
      // must be a wrapper or supertype for this check to pass.
      if (!valueClass.isAssignableFrom(value.getClass())) {
        Log.w(TAG, "Property's actual value not assignable to expected value's class");
        return null;
      }
    } catch (IllegalAccessException e) {
      Log.w(TAG, getterName + " method on " + target.getClass().getName() + " is not accessible.");
      return null;
    } catch (InvocationTargetException e) {
      Log.w(TAG, target.getClass().getName() + "." + getterName + "() threw exception:", e.getCause());
      return null;
    }
    @SuppressWarnings("unchecked") TValue actualValue = (TValue) value;
    return actualValue;
  }
}
