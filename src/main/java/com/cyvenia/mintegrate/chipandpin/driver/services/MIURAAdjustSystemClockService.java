/*
 * Checks the reader's clock against a target Calendar and writes the target to the reader only
 * when the two differ by more than five seconds. adjustSystemClock registers this object with
 * DriverSession and for events, sends a get-date request and starts the session timer. Each
 * complete CardResponse then reaches onEvent, which uses the static state to route it to the read
 * comparison or to the write confirmation. Success posts a ClockCallback through EventDispatcher.
 * An error response, a reply with only one of the date and time tags, or timer expiry unregisters,
 * releases the session and reports an MIURAError to the listener.
 */
package com.cyvenia.mintegrate.chipandpin.driver.services;

import com.fentevex.mintegrate.deviceconnections.Connector;
import com.cyvenia.mintegrate.chipandpin.driver.dto.MIURAError;
import com.cyvenia.mintegrate.chipandpin.driver.request.DateTimeRequest;
import com.cyvenia.mintegrate.chipandpin.driver.response.CardResponse;
import com.cyvenia.mintegrate.chipandpin.driver.util.DebugLog;
import com.cyvenia.mintegrate.chipandpin.driver.util.DriverSession;
import com.cyvenia.mintegrate.chipandpin.driver.util.EventDispatcher;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MIURAAdjustSystemClockService extends BaseConnectorService implements DriverSession.DriverEventListener {

	/**
	 * Static, so every instance shares one current step; constructing another service resets it to
	 * Initial even while a flow is running.
	 */
	private static ClockState state;
	private final String tag = MIURAAdjustSystemClockService.class.getSimpleName();
	MIURAAdjustSystemClockServiceListener listener;
	/**
	 * Read by handleDateResponse and sendSetDateRequest; it must be set by adjustSystemClock
	 * before a date reply arrives.
	 */
	private Calendar targetCalendar;

	public MIURAAdjustSystemClockService(MIURAAdjustSystemClockServiceListener clockServiceListener,
	                                     Connector connector) {

		super(connector);
		state = ClockState.MIURAAdjustSystemClockServiceInitial;
		this.listener = clockServiceListener;
	}

	/**
	 * The response from reading the date would contain the 9A and 9F21
	 * representing the date and time respectively
	 */
	private void handleDateResponse(CardResponse eventResponse) {
		// Returns without stopping the timer started by sendGetDateRequest, so only the timeout
		// ends the flow in this case; an empty list below behaves the same way.
		if (eventResponse == null
				    || eventResponse.getTlvData() == null
				    || eventResponse.getTlvData().getValues() == null) {
			return;
		}

		ArrayList<String> keyValuesArray = eventResponse.getTlvData().getValues();

		if (keyValuesArray.size() > 0) {

			// The value follows its tag in the list
			int dateIndex = keyValuesArray.indexOf("9A");
			// The values list alternates tag and value. For example, with "9A" at index 0 the date
			// is read from index 1.
			String dateString = (dateIndex != -1) ? keyValuesArray.get(dateIndex + 1) : null;

			int timeIndex = keyValuesArray.indexOf("9F21");
			String timeString = (timeIndex != -1) ? keyValuesArray.get(timeIndex + 1) : null;

			if (dateIndex != -1 && timeIndex != -1) {
				// Joined with a space so the text matches the "yyMMdd HHmmss" pattern below.
				String fullDateTimeString = String.format("%s %s", dateString, timeString);
				DriverSession.stopTimer();
				try {
					// The reader's digits are interpreted in the JVM default time zone, and then
					// compared as an absolute instant with the target.
					Date date = new SimpleDateFormat("yyMMdd HHmmss", Locale.US).parse(fullDateTimeString);
					Date calendarDate = targetCalendar.getTime();
					// Integer division happens before the conversion to double, so milliseconds
					// are dropped; for example, 10999 ms becomes 10.
					double dateSeconds = calendarDate.getTime() / 1000;
					double dateFromSeconds = date.getTime() / 1000;
					double datediff = dateSeconds - dateFromSeconds;
					// The bounds are inclusive. A difference of exactly 5 or -5 seconds finishes
					// at once, while 6 seconds (target 12:00:10, reader 12:00:04) writes the
					// target.
					if (datediff < -5 || datediff > 5) {
						sendSetDateRequest();
					} else {
						finishSync();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			} else {
				// Reached when only one of 9A and 9F21 is present.
				reportInvalidResponse();
			}
		}
	}

	/**
	 * Sends a DATE read request to the device.
	 */
	private void startGetDate() {
		// State is set before sending so that the reply is routed to handleDateResponse.
		state = ClockState.MIURAAdjustSystemClockServiceStateGetDate;
		sendGetDateRequest();
	}

	/**
	 * Sends a request to the reader for the date.
	 */
	private void sendGetDateRequest() {

		DateTimeRequest request = new DateTimeRequest();
		request.prepareGetDate();

		// With no connector nothing is sent, but the timer still starts, so the flow ends through
		// onTimerComplete.
		if (this.connector != null) {
			this.connector.sendCommand(request.toBytes());
		}

		DriverSession.startTimer();
	}

	/**
	 * Sends a request to the reader to update the date.
	 */
	private void sendSetDateRequest() {
		// Any successful reply in this state is taken as confirmation, and its contents are not
		// inspected.
		state = ClockState.MIURAAdjustSystemClockServiceStateSetDate;

		DateTimeRequest request = new DateTimeRequest();
		// Writes the Calendar captured at the start, so time spent on the read round trip is not
		// added.
		request.prepareSetDate(targetCalendar);

		if (this.connector != null) {
			this.connector.sendCommand(request.toBytes());
		}

		DriverSession.startTimer();
	}

	/**
	 * Housekeeping after the clock service has completed successfully
	 */
	private void finishSync() {
		DriverSession.stopTimer();
		// The session is not released here, unlike on the error paths;
		// closeAdjustSystemClockService releases it.
		this.unregisterFromEvents();
		EventDispatcher.post(new ClockCallback(this));
	}

	/**
	 * This method is invoked if an invalid or unrecognized response is sent
	 * for processing
	 */
	private void reportInvalidResponse() {
		// Resetting to Initial makes any late responses fall into the no-op case in onEvent.
		state = ClockState.MIURAAdjustSystemClockServiceInitial;
		this.unregisterFromEvents();
		DriverSession.release();
		MIURAError error = new MIURAError();
		error.setErrorCode(1006);
		error.setErrorMessage("Invalid response packet.");
		this.listener.onError(error);
	}

	/**
	 * Method invoked to initiate the adjust clock service. Errors are
	 * reported through the listener.
	 */
	public void adjustSystemClock(Calendar date) {

		// Set before the timer starts, so that expiry reaches onTimerComplete on this object.
		DriverSession.setListener(this);
		registerForEvents(100);

		// Must be assigned before startGetDate, because the comparison and the write both read it.
		this.targetCalendar = date;

		startGetDate();
	}

	/**
	 * Ends the service without any callback; it neither changes state nor stops the timer.
	 */
	public void closeAdjustSystemClockService() {
		super.unregisterFromEvents();
		DriverSession.release();
	}

	@Override
	public void onEvent(CardResponse eventResponse) {
		DebugLog.log(tag, "onEvent: ");
		// For a CardResponse parameter this test only excludes null.
		if (eventResponse instanceof CardResponse) {
			// Stops EventBus from handing the same response to subscribers that come after this
			// one.
			EventBus.getDefault().cancelEventDelivery(eventResponse);

			if (eventResponse.getTlvData() != null && eventResponse.getTlvData().getValues() != null)
				DebugLog.log(tag, "MIURABERTLVEvent received: " + eventResponse.getTlvData().getValues().toString());

			// Partial responses are ignored while the timer keeps running.
			if (!eventResponse.isComplete()) {
				return;
			}

			// An error status is reported in every state, including Initial and Complete.
			if (!eventResponse.isError()) {

				switch (state) {
					case MIURAAdjustSystemClockServiceStateGetDate:
						handleDateResponse(eventResponse);
						break;

					case MIURAAdjustSystemClockServiceStateSetDate:
						// Only the write path reaches Complete; the in-tolerance path finishes
						// with state still GetDate.
						state = ClockState.MIURAAdjustSystemClockServiceStateComplete;
						finishSync();
						break;

					// Initial and Complete ignore successful responses, for example late replies.
					case MIURAAdjustSystemClockServiceInitial:
						break;

					case MIURAAdjustSystemClockServiceStateComplete:
						break;

					default:
						break;
				}

			} else {
				reportInvalidResponse();
			}
		}
	}

	@Override
	public void onTimerComplete() {
		DebugLog.log(tag, "Timeout occured");
		// Releases and unregisters before reporting code 1005; the listener must be non-null,
		// because the constructor stores it without a check.
		DriverSession.release();
		this.unregisterFromEvents();

		MIURAError error = new MIURAError();
		error.setErrorCode(1005);
		error.setErrorMessage("Transaction cancelled due to timeout.");
		this.listener.onError(error);
	}

	/**
	 * Adds a completion callback to the onError method inherited from BaseDriverListener.
	 */
	public interface MIURAAdjustSystemClockServiceListener extends BaseDriverListener {
		public void onSystemClockServiceCompletion();
	}

	/**
	 * Enum used to represent state of the Adjust System clock service.
	 * The enum declarations are self explanatory.
	 *
	 */
	enum ClockState {

		MIURAAdjustSystemClockServiceInitial,
		MIURAAdjustSystemClockServiceStateGetDate,
		MIURAAdjustSystemClockServiceStateSetDate,
		MIURAAdjustSystemClockServiceStateComplete;

		/**
		 * Matches the exact constant name; an unknown name throws IllegalArgumentException.
		 */
		public static ClockState fromString(String name) {
			return Enum.valueOf(ClockState.class, name);
		}

		/**
		 * Returns a copy of the enum values.
		 *
		 * @return cloned ClockState array
		 */
		public static ClockState[] copyValues() {
			return ClockState.values().clone();
		}
	}

}
