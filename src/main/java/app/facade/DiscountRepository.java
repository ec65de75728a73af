/*
 * Member gift operations, each of which checks the inherited server flag and forwards to the
 * app.service2 client or the local MemberGiftService. The two sources are created together in the
 * constructor and live as long as the repository. The flag is read per call and not cached here.
 * Every result map comes straight from the source that handled the call.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.MemberGift;

import java.util.List;
import java.util.Map;

import app.service.MemberGiftService;

/**
 * Member gifts, sent to the POS server or the local database by the server flag.
 */
public class DiscountRepository extends BaseFacade {
    private final app.service2.MemberGiftService remoteSource;
    private final MemberGiftService localSource;

    public DiscountRepository(Context context) {
        super(context);
        remoteSource = new app.service2.MemberGiftService(context);
        localSource = new MemberGiftService();
    }

    public Map<String, Object> addMemberGift(MemberGift gift) {
        return service.isEnableServer()
                ? remoteSource.add(gift)
                : localSource.saveMemberGift(gift);
    }

    /**
     * Both lists travel in one call, the gifts to keep first and then the removed ones, so each
     * source applies the whole edit as a single request.
     */
    public Map<String, Object> saveAll(List<MemberGift> gifts, List<MemberGift> removedGifts) {
        return service.isEnableServer()
                ? remoteSource.addList(gifts, removedGifts)
                : localSource.updateMemberGifts(gifts, removedGifts);
    }

    /**
     * Deletes the gift with this id.
     */
    public Map<String, Object> deleteMemberGift(int giftId) {
        return service.isEnableServer()
                ? remoteSource.delete(giftId)
                : localSource.deleteMemberGift(giftId);
    }

    /**
     * Deletes every gift.
     */
    public Map<String, Object> deleteAllMemberGifts() {
        return service.isEnableServer()
                ? remoteSource.deleteAll()
                : localSource.clearMemberGifts();
    }

    /**
     * On both sides this reads the full gift list (fetch remotely, listMemberGifts locally).
     * Despite the method name, no names are extracted here.
     */
    public Map<String, Object> queryNames() {
        return service.isEnableServer()
                ? remoteSource.fetch()
                : localSource.listMemberGifts();
    }

    /**
     * The gifts a member can redeem at the order screen.
     */
    public Map<String, Object> fetchRedeemGifts() {
        // Locally the redeemable list comes from the detailed listing, not from listMemberGifts,
        // which queryNames uses.
        return service.isEnableServer()
                ? remoteSource.fetchRedeemGift()
                : localSource.listMemberGiftsWithDetails();
    }

    /**
     * Writes the edited gift.
     */
    public Map<String, Object> updateMemberGift(MemberGift gift) {
        return service.isEnableServer()
                ? remoteSource.update(gift)
                : localSource.updateMemberGift(gift);
    }
}
