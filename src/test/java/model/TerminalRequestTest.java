package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.cyvenia.mintegrate.core.requests.SubmitPaymentRequest;
import com.cyvenia.mintegrate.core.responses.GetTransactionDetailsResponse;
import com.dormevo.pos.bean.OrderPayment;
import com.dormevo.pos.bean.PaymentGateway;
import com.welrador.dejapay.exception.JalvarioThrowable;
import com.welrador.dejapay.exception.JalvarioTransportNotConnectedException;
import com.welrador.dejapay.models.JalvarioTransactionResponse;

import gateway.transport.GatewayClient;
import jalvario.terminal.TerminalStandIn;
import payment.terminal.TransactionRequest;
import payment.terminal.TransactionResult;
import transport.TransactionCallback;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The terminal jobs (settle, tip adjust, void) as the screens send them, against the stand-in
 * terminal on this machine; the gateway's url setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalRequestTest {

    private TerminalStandIn terminal;
    private TerminalRequest request;

    @Before
    public void setUp() throws Exception {
        terminal = new TerminalStandIn("127.0.0.1", 22000);
        terminal.start();
        PaymentGateway gateway = new PaymentGateway();
        gateway.setUrl("127.0.0.1");
        gateway.setAuthenticationKey("AK");
        gateway.setRegisterId("R1");
        request = new TerminalRequest(gateway);
    }

    @After
    public void tearDown() {
        terminal.stop();
    }

    @Test
    public void tipAdjustVoidAndSettleRunOnTheTerminal() throws Exception {
        terminal.addSale("a1b2c3d4e5", 20.00);
        terminal.addSale("f6a7b8c9d0", 10.00);

        TransactionResult tip = (TransactionResult) send(request.service(),
                request.createTipAdjustRequest(payment("a1b2c3d4e5", 20.00, 3.50)));
        TransactionResult voided = (TransactionResult) send(request.service(),
                request.createVoidRequest(payment("f6a7b8c9d0", 10.00, 0)));
        assertEquals(TransactionResult.ApprovalStatus.Succeded, tip.getResultStatus());
        assertFalse(tip.isSignatureRequired());
        assertEquals(TransactionResult.ApprovalStatus.Succeded, voided.getResultStatus());

        // Settle goes out through getTransport instead of service. The voided 10.00 sale drops out
        // of the batch, leaving one transaction: 20.00 plus the 3.50 tip gives 23.50.
        TransactionResult settle = (TransactionResult) send(request.getTransport(), request.createSettleRequest());
        assertEquals(TransactionResult.ApprovalStatus.Succeded, settle.getResultStatus());
        assertEquals(1, settle.getBatchNumber(""));
        Map<String, String> totals = settle.getExtraOptions("");
        assertEquals("1", totals.get("NumTrans"));
        assertEquals("3.50", totals.get("TipAmt"));
        assertEquals("23.50", totals.get("TotalAmt"));

        // The indexes follow the order of the sends: 0 is the tip adjust, 1 the void and 2 the
        // settle.
        List<String> sent = terminal.getRequests();
        assertTrue(sent.get(0), sent.get(0).contains("<TransType>TipAdjust</TransType>")
                && sent.get(0).contains("<Tip>3.50</Tip>") && sent.get(0).contains("<AuthKey>AK</AuthKey>"));
        assertTrue(sent.get(2), sent.get(2).contains("<PaymentType>Batch</PaymentType><TransType>Settle</TransType>")
                && sent.get(2).contains("<RegisterId>R1</RegisterId><Param>Close</Param>"));
    }

    @Test
    public void declineAndUnreachableTerminalAreReported() throws Exception {
        // No sale was added for this id, so the terminal is reached but declines, and the result
        // arrives through onSuccess with a Failed status.
        TransactionResult declined = (TransactionResult) send(request.service(),
                request.createVoidRequest(payment("0000000000", 5.00, 0)));
        assertEquals(TransactionResult.ApprovalStatus.Failed, declined.getResultStatus());
        assertEquals("Transaction not found", declined.getResponseMessage());

        // With nothing listening any more, the outcome is an exception passed to onFailure, not a
        // TransactionResult.
        terminal.stop();
        Object error = send(request.getTransport(), request.createSettleRequest());
        assertTrue(String.valueOf(error), error instanceof JalvarioTransportNotConnectedException);
    }

    @Test
    public void invalidRequestFailsWithoutReachingTheTerminal() throws Exception {
        JalvarioThrowable error = (JalvarioThrowable) send(request.service(),
                request.createVoidRequest(payment(null, 5.00, 0)));
        assertEquals("'RefId' required", error.getMessage());
        assertTrue(terminal.getRequests().isEmpty());
    }

    /**
     * The amount and tip go into the request, as the tip test's Tip tag shows. The card's last
     * four digits are the same fixed value for every payment.
     */
    private static OrderPayment payment(String transactionRequestId, double amount, double tip) {
        OrderPayment payment = new OrderPayment();
        payment.setTransactionRequestId(transactionRequestId);
        payment.setAmount(amount);
        payment.setGratuityAmount(tip);
        payment.setAcntLast4("4242");
        return payment;
    }

    /**
     * Sends as the settle screen does (it overrides onFailure only) and runs the main looper until
     * the result or the error arrives.
     */
    private static Object send(GatewayClient client, TransactionRequest transactionRequest) throws InterruptedException {
        // A one-element array lets the anonymous callback write its outcome back. Null means
        // neither callback has run yet.
        final Object[] outcome = new Object[1];
        client.send(transactionRequest, new TransactionCallback<TransactionResult>() {
            @Override
            public void onSuccess(TransactionResult result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(JalvarioThrowable error) {
                outcome[0] = error;
            }
        });
        // Idling the main looper runs work posted to it, so the callback can run. The loop allows
        // at most 1000 rounds of about 10 ms each, roughly ten seconds, and returns null if
        // nothing arrives in that time.
        for (int i = 0; i < 1000 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome[0];
    }

    @Test
    public void paymentRequestKeepsTippingThroughAParcel() {
        SubmitPaymentRequest sent = new SubmitPaymentRequest();
        sent.setTippingEnabled(true);
        sent.setTipAmount("2.00");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinding to the start is required: after writeToParcel the position sits at the end,
        // and createFromParcel would read nothing.
        parcel.setDataPosition(0);
        SubmitPaymentRequest received = SubmitPaymentRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(received.isTippingEnabled());
        assertEquals("2.00", received.getTipAmount());
    }

    @Test
    public void transactionDetailsKeepTipAndVTThroughAParcel() {
        GetTransactionDetailsResponse sent = new GetTransactionDetailsResponse();
        sent.setAmount("10.00");
        sent.setRefundedAmount("0.00");
        sent.setTipAmount("1.50");
        sent.setCanPerformVT(true);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GetTransactionDetailsResponse received = GetTransactionDetailsResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("1.50", received.getTipAmount());
        assertTrue(received.isCanPerformVT());
    }

    @Test
    public void transactionResponseWithATransReportSerializes() throws Exception {
        JalvarioTransactionResponse response = new JalvarioTransactionResponse();
        Map<String, String> fields = new HashMap<>();
        fields.put("NumTrans", "1");
        response.addTransReport("Batch", fields);
        // The test passes only if writeObject throws no exception for a response that holds a
        // trans report; there is no other assertion.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(response);
    }
}
