/*
 * Manages member gifts: each method runs one DiscountRepository call as a background job and
 * reports back to MgrMemberGiftManagementActivity. Add, update and delete pass the serviceData
 * list to onGiftUpdated, while the bulk save and the name query pass it to onGiftsLoaded. Deleting
 * all gifts ignores the response data and gives onGiftsLoaded a new empty list. The repository is
 * created once in the constructor and used by every call.
 */
package app.presenter;

import android.os.AsyncTask;

import com.dormevo.pos.bean.MemberGift;
import com.dormevo.restpos.MgrMemberGiftManagementActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.facade.DiscountRepository;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

public class MemberGiftTask extends BasePresenter<MgrMemberGiftManagementActivity> {

  private final MgrMemberGiftManagementActivity activity;
  /**
   * Typed DiscountRepository, and every gift call in this class goes through it.
   */
  private final DiscountRepository memberGiftService;

  public MemberGiftTask(MgrMemberGiftManagementActivity activity) {
    super(activity);
    this.activity = activity;
    memberGiftService = new DiscountRepository(activity);
  }
  
  public void addMemberGift(final MemberGift gift) {
    // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so this job can overlap with other gift calls
    // instead of waiting for them.
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return memberGiftService.addMemberGift(gift);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        List<MemberGift> giftList = (List<MemberGift>) response.get("serviceData");
        activity.onGiftUpdated(giftList);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
  
    /**
     * gifts and removeGifts go to saveAll together in one request. The list returned in
     * serviceData then replaces the screen's list through onGiftsLoaded.
     */
    public void saveMemberGifts(final List<MemberGift> gifts,
            final List<MemberGift> removeGifts) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return memberGiftService.saveAll(gifts, removeGifts);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        List<MemberGift> list = (List<MemberGift>) response.get("serviceData");
        activity.onGiftsLoaded(list);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void deleteMemberGift(final MemberGift gift) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // Only the gift's id is sent.
        return memberGiftService.deleteMemberGift(gift.getId());
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        List<MemberGift> array = (List<MemberGift>) response.get("serviceData");
        activity.onGiftUpdated(array);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void deleteAllMemberGifts() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return memberGiftService.deleteAllMemberGifts();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        // A new empty list is built here instead of being read from the response, so the screen is
        // cleared whatever data the repository returns.
        List<MemberGift> emptyList = new ArrayList<>();
        activity.onGiftsLoaded(emptyList);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  public void loadMemberGiftNames() {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        // The queryNames result under serviceData is cast to a MemberGift list and goes to the
        // same onGiftsLoaded used by the bulk save.
        return memberGiftService.queryNames();
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        List<MemberGift> list = (List<MemberGift>) response.get("serviceData");
        activity.onGiftsLoaded(list);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Updates one gift. The returned serviceData list is passed to onGiftUpdated, the same callback
   * the add and delete use.
   */
  public void updateMemberGift(final MemberGift gift) {
    new ProgressSyncTask(new RemoteResponseHandler(activity) {
      
      @Override
      public Map<String, Object> fetch() {
        return memberGiftService.updateMemberGift(gift);
      }
      
      @Override
      public void onSuccess(Map<String, Object> response) {
        List<MemberGift> giftList = (List<MemberGift>) response.get("serviceData");
        activity.onGiftUpdated(giftList);
      }
    }, activity) .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
  }
}
