/*
 * A view that also offers a Find for further queries.
 */
package com.fenrato.testing.api;

public interface ViewGroup extends View {
  Find find();
}
