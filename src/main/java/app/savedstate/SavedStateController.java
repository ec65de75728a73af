/*
 * Ties a SavedStateRegistry to an owner's Lifecycle, creating one registry per controller through
 * the static FACTORY. attach must run while the lifecycle is still INITIALIZED. It builds a
 * Recreator for the owner, passes it and the lifecycle on, and marks the controller attached.
 * performRestore attaches on its first call and then hands the saved Bundle to the registry.
 * performSave hands the outgoing Bundle to the registry. The order a caller needs is create, then
 * performRestore or attach during initialization, and performSave after that.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry;

import app.runtime.DefaultConstructorMarker;
import app.runtime.Intrinsics;

public final class SavedStateController {
   public static final Factory FACTORY = new Factory((DefaultConstructorMarker)null);
   /**
    * Set by attach and never cleared; performRestore reads it so that it attaches only once.
    */
   private boolean restored;
   private final SavedStateOwner owner;
   /**
    * Created once in the constructor and returned as-is by getSavedStateController, so every
    * caller shares this one registry.
    */
   private final SavedStateRegistry savedStateController;

   private SavedStateController(SavedStateOwner owner) {
      this.owner = owner;
      this.savedStateController = new SavedStateRegistry();
   }

   /**
    * Used by Factory.create; the marker argument is ignored and construction goes to the private
    * constructor.
    */
   public SavedStateController(SavedStateOwner owner, DefaultConstructorMarker marker) {
      this(owner);
   }

   public static final SavedStateController create(SavedStateOwner owner) {
      return FACTORY.create(owner);
   }

   public final SavedStateRegistry getSavedStateController() {
      return this.savedStateController;
   }

   public final void performRestore(Bundle savedState) {
      // On the first call attach runs here, so the owner must still be INITIALIZED or attach
      // throws before the STARTED check below.
      if(!this.restored) {
         this.attach();
      }

      Lifecycle lifecycle = this.owner.getLifecycle();
      // Restoring is only allowed before the owner has reached STARTED.
      if(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
         StringBuilder message = new StringBuilder();
         message.append("performRestore cannot be called when owner is ");
         message.append(lifecycle.getCurrentState());
         throw new IllegalStateException(message.toString().toString());
      } else {
         this.savedStateController.f(savedState);
      }
   }

   public final void performSave(Bundle outBundle) {
      Intrinsics.e(outBundle, "outBundle");
      this.savedStateController.g(outBundle);
   }

   /**
    * Throws IllegalStateException once the owner's lifecycle has moved past INITIALIZED.
    */
   public final void attach() {
      Lifecycle lifecycle = this.owner.getLifecycle();
      if(lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
         lifecycle.a(new Recreator(this.owner));
         this.savedStateController.e(lifecycle);
         this.restored = true;
      } else {
         throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
      }
   }

   /**
    * Holds no state; the single FACTORY instance is what the static create(owner) delegates to.
    */
   public static final class Factory {
      private Factory() {
      }

      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      public final SavedStateController create(SavedStateOwner owner) {
         Intrinsics.e(owner, "owner");
         return new SavedStateController(owner, (DefaultConstructorMarker)null);
      }
   }
}
