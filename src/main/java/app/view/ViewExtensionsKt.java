/*
 * Disposes holders stored as view tags, either across a view and its descendants or across a
 * group's children, and stores a boolean flag tag. Holders are looked up or created by
 * getOrCreateDisposableHolder under the container key. Both tag keys are copied from ViewTagIds
 * when the class initializes.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewKt;
import androidx.core.view.g1_2;

import java.util.Iterator;

public final class ViewExtensionsKt {
   private static final int containerTagKey;
   private static final int flagTagKey;

   // Disposes the holder of every view yielded by getAllViews.
   public static final void disposeDescendants(View view) {
      // getAllViews yields the view itself as well as all nested descendants. A view that lacks a
      // holder gets an empty one attached as a side effect.
      Iterator iterator = ViewKt.getAllViews(view).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         getOrCreateDisposableHolder(child).disposeAll();
      }

   }

   public static final void disposeChildren(ViewGroup group) {
      Iterator iterator = g1_2.a(group).iterator();

      while(iterator.hasNext()) {
         View child = (View)iterator.next();
         getOrCreateDisposableHolder(child).disposeAll();
      }

   }

   // Returns the holder stored in the view's tag, creating and storing one if absent.
   private static final ViewDisposableHolder getOrCreateDisposableHolder(View view) {
      int tagKey = containerTagKey;
      ViewDisposableHolder holder;
      if ((holder = (ViewDisposableHolder)view.getTag(tagKey)) == null) {
         holder = new ViewDisposableHolder();
         view.setTag(tagKey, holder);
      }

      return holder;
   }

   public static final void setDisposeFlag(View view, boolean flag) {
      view.setTag(flagTagKey, flag);
   }

   static {
      containerTagKey = ViewTagIds.containerTagId;
      flagTagKey = ViewTagIds.flagTagId;
   }
}
