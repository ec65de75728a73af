package app.view;

import collections.ListUtil;

import java.util.ArrayList;

final class ViewDisposableHolder {
   private final ArrayList<Disposable> disposables = new ArrayList();

   public ViewDisposableHolder() {
   }

   // Walks the list from the last entry to the first.
   public final void disposeAll() {
      // The newest entry is disposed first. When lastIndex is below zero, as for an empty list,
      // the loop body never runs.
      for(int index = ListUtil.lastIndex(this.disposables); -1 < index; --index) {
         ((Disposable)this.disposables.get(index)).dispose();
      }

   }
}
