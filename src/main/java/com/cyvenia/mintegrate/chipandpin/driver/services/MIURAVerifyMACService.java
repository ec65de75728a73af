/*
 * Installs a MAC data file on the card reader and checks the reader's authentication of it,
 * reporting success or failure to a listener. start stores the key and data and hands the data to
 * a FileWriter. When the write completes, onCompleteWriteFile sends a MacDataWriteRequest naming
 * the file and key and starts the session timer. Replies come back through onEvent, and the state
 * field decides what they mean: in the verify state they go to handleVerifyMacResponse, which
 * either posts a MacVerifiedNotifier or aborts the reader and reports error 2011. release and the
 * write-error path cancel the writer, stop the timer and finish the service.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.tlv.TlvData;
import com.cyvenia.mintegrate.chipandpin.driver.emv.EmvParser;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DisplayEncoder;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.AbortRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.CommandPacket;
import com.cyvenia.mintegrate.chipandpin.driver.request.DisplayMessageRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.KernelCheckRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.KernelVerifyRequest;
import com.cyvenia.mintegrate.chipandpin.driver.request.MacDataWriteRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;

import java.util.ArrayList;

public class MIURAVerifyMACService extends BaseConnectorService implements FileWriter.FileWriteListener {

	

	MiuraVerifyMacServiceListener listener;
	private FileWriter macFileWriter;

	/**
	 * Moves from NONE to INITIAL, INSTALL_MAC and VERIFY_MAC as start and the write callback run;
	 * onEvent reads it to decide how to treat each reply.
	 */
	private VerifyMacState state = VerifyMacState.VERIFY_MAC_SERVICE_NONE;
	String macData;
	private String macKey;
	final String logTag = MIURAVerifyMACService.class.getSimpleName();
	
	boolean encrypted;
	
	
	enum VerifyMacState{
		VERIFY_MAC_SERVICE_NONE,
		VERIFY_MAC_SERVICE_INITIAL,
		VERIFY_KERNAL,
		VERIFY_MAC_READ_FILE,
		VERIFY_MAC_SERVICE_CONVERT_FILE,
		VERIFY_MAC_SERVICE_INSTALL_MAC,
		VERIFY_MAC_SERVICE_VERIFY_MAC,
		VERIFY_MAC_SERVICE_COMPLETE
	}

	public MIURAVerifyMACService(MiuraVerifyMacServiceListener listener, Connector connector) {
		super(connector);
		this.listener = listener;
	}

	/**
	 * With goToAbort true, the session timer is stopped and the service finished before the
	 * listener hears of the error; with false, only the listener is told and cleanup is left to
	 * the caller.
	 */
	final void notifyError(MIURAError error, boolean goToAbort)
	{
		if (goToAbort)
		{
			DriverSession.stopTimer();
			finish();
		}
		
		if (this.listener != null)
		{
			this.listener.onError(error);
		}
	}
	
	/**
	 * The command is always sent. A timer starts only for transaction commands, using the session
	 * default when customTime is 0 and customTime otherwise; for example, onCompleteWriteFile
	 * passes true and 60000, so startTimer(60000) runs.
	 */
	private void sendCommandWithTimer(CommandPacket commandPacket,
			boolean isTransactionCommand, int customTime) {

		String nameMessage = commandPacket.getClass().getSimpleName();
		DebugLog.log("SendCommand: ", nameMessage);
		connector.sendCommand(commandPacket.toBytes());

		if (isTransactionCommand) {
			DebugLog.log(logTag,"Add timer - send command");
			if (customTime == 0) {
				DriverSession.startTimer();
			} else {
				DriverSession.startTimer(customTime);
			}
		}
	}
	
	private void handleVerifyMacResponse(CardResponse response)
	{
		TlvData cardData = response.getTlvData();
		
		// Replies whose TLV data has no template type, or one other than EE, are ignored and leave
		// the timer running; a reply with no TLV data at all falls through and is judged.
		if (cardData != null) {
			TlvData.TemplateType templateType = cardData.getTemplateType();
			if (templateType == null)
				return;

			if (templateType != TlvData.TemplateType.EE)
				return;
		}

		// Stopped once a reply is accepted, whether it reports success or failure.
		DriverSession.stopTimer();

		EmvParser emvParser = new EmvParser();

		emvParser.parse(response);

		// Success needs both a non-error response and EmvParser confirming authentication;
		// anything else takes the failure path.
		if (!response.isError() && emvParser.isAuthenticated(response)) {

			DebugLog.log(logTag, "handleVerifyMACResponse: SUCCESS");
			
			if (this.listener != null) {

				// Success is posted only when a listener is set; with no listener, the reply is
				// consumed without any notification.
				EventDispatcher.post(new MacVerifiedNotifier(this));

			}
		} 
		else {
			
			DebugLog.log(logTag, "handleVerifyMACResponse: FAILED");

			// Sends an abort and a Transaction-Error message to the reader and finishes the
			// service before the listener is told.
			abortWithError("Transaction-Error");
			setState(VerifyMacState.VERIFY_MAC_SERVICE_COMPLETE);
			
			if (this.listener != null) {
			MIURAError commandError = new MIURAError();

			commandError.setErrorCode(2011);
			commandError.setErrorMessage("Message Authentication failed.");
			this.notifyError(commandError, true);
			}
			
		}
	}

	private void setState(VerifyMacState state) {
		this.state = state;
	}

	private void writeMacFile(String macData) {
		setState(VerifyMacState.VERIFY_MAC_SERVICE_INSTALL_MAC);
		macFileWriter = new FileWriter(this, connector);
		DebugLog.log(logTag, "Contents written to MAC.data");
		DebugLog.log(logTag, macData);
		macFileWriter.writeFile("MAC.data", macData);
	}

	private void handleKsnResponse(CardResponse response) {
		TlvData cardData = response.getTlvData();
		if (cardData != null) {
			switch (cardData.getTemplateType()) {
			case EE:
				DriverSession.resetTimer();

					ArrayList<String> ksnData = cardData.getTagValues();
					try {
						if (ksnData != null && ksnData.contains("DFAE03")) {
							String ksnNumber = ksnData.get(ksnData
									.indexOf("DFAE03") + 1);
							DebugLog.log(logTag, "KSN Data: " + ksnNumber);
						}
						
						this.completeVerification();
						
						
					} catch (RuntimeException e) {
					}

				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * Sends error messages to the reader(card-reader)
	 */
	private void sendErrorMessage(String errorMessageString) {
		
		// Null or empty text sends nothing, so callers may pass either.
		if (errorMessageString == null || errorMessageString.isEmpty())
			return;
		
		CommandPacket displayMessageRequest = new DisplayMessageRequest(
				DisplayEncoder.encode(errorMessageString));
		sendCommandWithTimer(displayMessageRequest,
				false, 0);
	}

	/**
	 * 1. stops the driver session timer 2. aborts the transaction on the card
	 * reader 3. displays an error message, if one is given
	 */
	private void failVerification(String errorMessageString) {
		
		DriverSession.stopTimer();

		// abort transaction on reader
		final CommandPacket command = new AbortRequest();
		// The abort is sent without starting a timer because the session timer was just stopped.
		this.sendCommandWithTimer(command, false, 0);

		// shows message if sent
		if (errorMessageString != null) {
			sendErrorMessage(errorMessageString);
		
		}

		
	}

	private void sendKernelCheckCommand() {
		this.state = VerifyMacState.VERIFY_KERNAL;

		CommandPacket kernelCheckCommand = new KernelCheckRequest();

		connector.sendCommand(kernelCheckCommand.toBytes());
	}
	
	final void abortWithError(String errorMessage)
	{
		failVerification(errorMessage);

		finish();
	}
	
	private void sendKernelVerifyCommand() {
		this.state = VerifyMacState.VERIFY_KERNAL;

		CommandPacket kernelVerifyRequest = new KernelVerifyRequest();

		connector.sendCommand(kernelVerifyRequest.toBytes());
	}
	
	private void proceedToComplete()
	{
		this.completeVerification();
	}
	
	private void completeVerification() {
		
		this.setState(VerifyMacState.VERIFY_MAC_SERVICE_COMPLETE);
		EventDispatcher.postAsync(new CompletionNotifier(this));
	}

	private void cancelVerification()
	{
		DriverSession.stopTimer();
		
		finish();
	}
	
	private void readMacFile() {
		new FileReader(connector).readFile("MAC.data",new MacFileReadListener(this));
	}

	public void start(String macKey, String macData, boolean encrypted) {
		
		this.macData = macData;
		this.macKey = macKey;
		this.encrypted = encrypted;
		this.setPacketSize(100);
		
		this.setState(VerifyMacState.VERIFY_MAC_SERVICE_INITIAL);
		this.writeMacFile(macData);
	}
	
	public void release()
	{
		// The writer reference is cleared after cancelling, so a second release does not cancel it
		// again.
		if (macFileWriter != null)
		{
			macFileWriter.cancel();
			macFileWriter = null;
		}
		
		cancelVerification();
	}

	@Override
	public void onCompleteWriteFile(String fileName) {
		// The state changes before the command is sent so that the reply, handled in onEvent,
		// reaches handleVerifyMacResponse.
		setState(VerifyMacState.VERIFY_MAC_SERVICE_VERIFY_MAC);
		CommandPacket macDataWriteRequest = new MacDataWriteRequest();
		
		((MacDataWriteRequest)macDataWriteRequest).setFileAndKey("MAC.data", macKey);
		
			this.sendCommandWithTimer(macDataWriteRequest, true,60000);
		
		
	}

	@Override
	public void onErrorWriteFile(MIURAError error) {
		// The listener is told first, without abort, and release then cancels the writer, stops
		// the timer and finishes.
		notifyError(error, false);
		release();
	}

	@Override
	public void onProgress(float progress) {
		
		
	}

	@Override
	public void onEvent(CardResponse response) {
		// Base handling runs on every reply before the state-specific dispatch; states other than
		// the two listed ignore the reply here.
		super.onEvent(response);
		
		switch (state) {
		case VERIFY_KERNAL:

				DebugLog.log(logTag, response);

				MIURAError miuraError = new MIURAError();

				miuraError.setErrorCode(10009);
				miuraError.setErrorMessage("Card reader not paired.");

				notifyError(miuraError, false);

			break;

		case VERIFY_MAC_SERVICE_VERIFY_MAC:
			this.handleVerifyMacResponse(response);
			break;
		default:
			break;
		}
	}
	
	public interface MiuraVerifyMacServiceListener extends BaseDriverListener
	{
		void onComplete();
	}


}
