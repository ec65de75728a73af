/*
 * Records gift card activity. saveGiftCardLog inserts a log entry, may add a matching cash in/out
 * record, then returns all logs for that card. getGiftCardLogs only reads logs for a card id.
 */
package app.service;

import com.dormevo.pos.bean.CashInOut;
import com.dormevo.pos.bean.GiftCardLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dao.CashInOutDao;
import app.dao.DaoManager.Action;
import app.dao.GiftCardDao;
import app.dao.GiftCardLogDao;

public class GiftCardLogService extends BaseService {

	private final GiftCardLogDao giftCardLogDao = daoManager.getGiftCardLogDao();
	private final GiftCardDao giftCardDao = daoManager.getGiftCardDao();
	private final CashInOutDao cashInOutDao = daoManager.getCashInOutDao();

	public Map<String, Object> saveGiftCardLog(final GiftCardLog giftCardLog,
			final CashInOut cashInOut) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.transact(new Action() {

			@Override
			public void execute() {
				giftCardLogDao.insertLog(giftCardLog);
				// The cash record is written only when the log is pay-in-out and its close-out id
				// is above 0; for example, a pay-in-out log with closeOutId 0 stores no cash
				// record. Because && short-circuits, cashInOut is only read when isPayInOut is
				// true.
				if (giftCardLog.isPayInOut() && cashInOut.getCloseOutId() > 0){
					cashInOutDao.insert(cashInOut);
				}
				// The reread uses the card id of the saved log, so the response lists that card's
				// full history, including the new entry.
				List<GiftCardLog> giftCardLogList = giftCardLogDao
						.getLogsByGiftCard(giftCardLog.getGiftCardId());
				result.put("serviceStatus",
						"1");
				result.put("serviceData", giftCardLogList);
			}
		});
		return result;
	}

	public Map<String, Object> getGiftCardLogs(final int giftCardId) {
		final Map<String, Object> result = new HashMap<String, Object>();
		daoManager.runAndFinish(new Action() {

			@Override
			public void execute() {
				List<GiftCardLog> giftCardLogList = giftCardLogDao
						.getLogsByGiftCard(giftCardId);
				result.put("serviceStatus",
						"1");
				result.put("serviceData", giftCardLogList);
			}
		});
		return result;
	}

}
