/*
 * Asks a card reader for a tip and reports the outcome to one listener. requestTip stores the
 * listener and sends an application selection command that carries the currency. The reader's
 * reply arrives later through onEvent, which sends errors to the listener's onError and other
 * responses to handleTipResponse, where the tip value is taken from the TLV data. close sends an
 * abort, drops the listener and then runs the base shutdown, so the listener field is the state
 * shared between the request and the replies that come back later.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.HexUtil;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.AbortRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.ApplicationSelectionRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MIURATippingService extends BaseConnectorService {


	private static final String CANCEL_TAG = "9F41";
	private static final String USER_CANCEL_TAG = "9F41";
	private static final String OFFLINE_COUNTER_TAG = "9F14";
	private static final String LOG_TAG = MIURATippingService.class.getCanonicalName();
	private MIURATippingListener tippingListener;

	public MIURATippingService(Connector connector) {
		super(connector);
		
		// Set once here, before any command can be sent through this service.
		this.setPacketSize(100);
	}

	
	/**
	 * Looks for the DFA208 entry in the flat tag-value list and takes the element right after it
	 * as the hex-encoded tip; if DFA208 is absent, nothing is reported.
	 */
	private void handleTipResponse(CardResponse response) {
		
		TlvData cardData = response.getTlvData();
		
		ArrayList<String> arrayList = cardData.getTagValues();
		
		// the value following DFA208 is the entered tip
		if (arrayList.contains("DFA208")) {
			String tipTagIndex = arrayList.get(arrayList
					.indexOf("DFA208") + 1);
			
			// The hex text goes through HexUtil twice, to bytes and then back to a String, before
			// it is handed to onTipEntered.
			byte[] tipValue = HexUtil.hexToBytes(tipTagIndex);
			String tip = HexUtil.bytesToString(tipValue);
			
			if (this.tippingListener != null)
			{
				this.tippingListener.onTipEntered(tip);
			}
		}
	}

	public void requestTip(String tipProcessCurrency, MIURATippingListener tippingListener) {
		// The listener is stored even when the connector is not connected; in that case no command
		// is sent and no error is reported.
		this.tippingListener = tippingListener;
		CommandPacket applicationSelectionRequest = new ApplicationSelectionRequest();
		((ApplicationSelectionRequest) applicationSelectionRequest).setCurrency(tipProcessCurrency);

		if (connector.isConnected())
		connector.sendCommand(applicationSelectionRequest.toBytes());
        
	}

	@Override
	public void close() {
		CommandPacket abortRequest = new AbortRequest();
		if (this.connector != null && this.connector.isConnected())
			this.connector.sendCommand(abortRequest.toBytes());
		
		// Cleared before the base close, so tip replies that arrive later are dropped by the null
		// check in handleTipResponse.
		tippingListener = null;
		super.close();
	}

	@Override
	public void onEvent(CardResponse response) {
		DebugLog.log(LOG_TAG, response);
		// Stops the event bus from passing this response on to later subscribers.
		EventBus.getDefault().cancelEventDelivery(response);
		
		if (response.isError())
		{
			// sw1 and sw2 are joined as text, so "AB" and "CD" give "ABCD", which is then compared
			// without regard to case.
			String code = response.getSw1() + response.getSw2();
			if (code.equalsIgnoreCase(CANCEL_TAG) || code.equalsIgnoreCase(USER_CANCEL_TAG)) {

				MIURAError commandError = new MIURAError();
				commandError.setErrorMessage("User cancelled the transaction");
				
				CommandPacket displayMessageRequest = new DisplayMessageRequest(
						DisplayEncoder.encode("User Cancelled"));
				connector.sendCommand(displayMessageRequest.toBytes());
				tippingListener.onError(commandError);
				
			} else {
				MIURAError commandError = new MIURAError();
				commandError.setErrorMessage("Tip request failed: " + code);
				if (tippingListener != null)
					tippingListener.onError(commandError);
			}
		}
		else
		{
			handleTipResponse(response);
		}
	}
	
	public interface MIURATippingListener extends BaseDriverListener
	{
		void onTipEntered(String string);
	}
}
