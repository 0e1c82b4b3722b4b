/*
 * Turns a JSON array of query links into a findable query chain rooted at the application's Find.
 * Each link object becomes one NativeQuery holding a type clause, one equality clause per property
 * and an optional index. Links are added to the chain in array order.
 */
package com.fenrato.testingextension;

import android.util.Log;
import android.view.View;

import com.fenrato.testing.DependencyProvider;
import com.fenrato.testing.ReflectionUtils;
import com.fenrato.testing.api.Application;
import com.fenrato.testing.api.Find;
import com.fenrato.testing.api.Findable;
import com.fenrato.testing.api.NativeQuery;
import com.fenrato.testing.api.NativeQueryChain;
import com.fenrato.testing.api.PropertyIsEqualToClause;
import com.fenrato.testing.api.QueryEndBuilder;
import com.fenrato.testing.api.TypeClause;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class QueryHelper {
  private static final String TAG = "TestStudioExtension";
  private static final String CLASS_KEY = "class";
  private static final String PROPERTIES_KEY = "properties";
  private final DependencyProvider mDependencyProvider;

  private static void logd(String s) {
    Log.d(TAG, s);
  }

  QueryHelper(DependencyProvider dependencyProvider) {
    mDependencyProvider = dependencyProvider;
  }

  /**
   * Example: [{"class":"android.widget.Button","properties":{"text":"OK"},"index":1}] gives one
   * link with a Button type clause, a text-equals-OK clause and index 1. Null entries and unknown
   * class names surface as JSONException.
   */
  Findable buildQuery(JSONArray serializedQuery) throws JSONException {
    NativeQueryChain queryChain = new NativeQueryChain();
    try {
      int linkCount = serializedQuery.length();
      for (int linkIndex = 0; linkIndex < linkCount; linkIndex++) {
        JSONObject link = serializedQuery.optJSONObject(linkIndex);
        if (link == null) {
          throw new JSONException("Query list must not contain null");
        }
        NativeQuery queryLink = new NativeQuery();
        // A link without a class key searches for any android.view.View.
        String targetClassName = link.optString(CLASS_KEY, View.class.getName());
        ReflectionUtils reflectionUtils = mDependencyProvider.getSingleton(ReflectionUtils.class);
        Class<?> targetClass = reflectionUtils.getClassWithName(targetClassName);
        logd("targetClass: " + targetClass);
        // A class that is not a View, such as java.lang.String, is replaced by View, which makes
        // the unchecked cast below hold.
        if (!View.class.isAssignableFrom(targetClass)) {
          Log.d(TAG, "Cannot search for non-View objects; searching for View instead");
          targetClass = View.class;
        }
        @SuppressWarnings("unchecked") Class<? extends View> checkedTargetClass = (Class<? extends View>) targetClass;
        queryLink.clauses.add(TypeClause.createWithType(checkedTargetClass));
        JSONObject propertyQueries = link.optJSONObject(PROPERTIES_KEY);
        if (propertyQueries != null) {
          Iterator<String> keys = propertyQueries.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            // A class key inside properties is skipped, so it never becomes an equality clause.
            if (key.equals(CLASS_KEY)) {
              continue;
            }
            Object value = propertyQueries.opt(key);
            queryLink.clauses.add(PropertyIsEqualToClause.createWithPropertyAndValue(mDependencyProvider, key, value));
          }
        }
        if (link.has("index")) {
          // optInt falls back to 0 when the index value cannot be read as a number; without an
          // index key, the NativeQuery default is kept.
          queryLink.index = link.optInt("index", 0);
        }
        queryChain.queries.add(queryLink);
      }
    } catch (ClassNotFoundException e) {
      // Rethrown as JSONException so callers handle one exception type for all bad input.
      throw new JSONException("Could not find class " + e.getMessage());
    }
    Find appFind = mDependencyProvider.getSingleton(Application.class).find();
    return mDependencyProvider.get(QueryEndBuilder.class).queryEndWithFindAndQueryChain(appFind, queryChain);
  }
}
