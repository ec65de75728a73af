/*
 * Downloads one file per queued intent on the IntentService worker thread and reports back through
 * the ResultReceiver passed in the intent. onHandleIntent reads the url, file name and file type
 * extras, gives httpClient a TlsSocketFactory built on a TLSv1.2 context, and checks that the
 * target path stays inside the download folder. It then signs the request with keys from
 * SettingsStore and streams the response into the file. Progress, error and completion go out as
 * RESULT_PROGRESS, RESULT_ERROR and RESULT_COMPLETE, and each intent sends at most one error or
 * completion message.
 */
package com.cyvenia.mintegrate.sdk.utils;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.cyvenia.mintegrate.core.models.IntegratorInfo;
import com.cyvenia.mintegrate.sdk.dto.RegionCodeRegistry;
import com.cyvenia.mintegrate.sdk.validations.TlsSocketFactory;

import b.d.a.y;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class AutoUpdateService extends IntentService {

    private final String tlsProtocol = "TLSv1.2";

    public static final String logTag = AutoUpdateService.class.getName();

    /**
     * Progress bundles carry "progress" (0 and up) and "fileType", error bundles carry
     * "errorMessage", and completion is sent with a null bundle.
     */
    public static final int RESULT_PROGRESS = 10001;
    public static final int RESULT_ERROR = 10002;
    public static final int RESULT_COMPLETE = 10003;

    /**
     * Kept as a field so the IOException handler can call a() on the call built inside the try
     * block.
     */
    private b.d.a.e httpCall;

    public AutoUpdateService() {
        super( "AutoUpdateService" );
    }

    @Override
    protected void onHandleIntent( Intent intent ) {
        // Without an intent there are no extras, so nothing is downloaded and nothing is reported.
        if ( intent == null ) {
            return;
        }

        ResultReceiver receiver = intent.getParcelableExtra( "receiver" );
        String url = intent.getStringExtra( "url" );
        String fileName = intent.getStringExtra( "fileName" );
        String fileType = intent.getStringExtra( "fileType" );

        RegionCodeRegistry registry = RegionCodeRegistry.getInstance();

        String locale = SettingsStore.getRegionCode();
        // The X-Integrator-Name header comes from the IntegratorInfo registered for the stored
        // region code.
        IntegratorInfo integrator = registry.getIntegratorInfo( locale );

        b.d.a.u httpClient = new b.d.a.u();

        // If the TLSv1.2 context cannot be created or initialised, the stack trace is printed and
        // the download goes ahead with httpClient as constructed.
        try {
            SSLContext sc = SSLContext.getInstance( tlsProtocol );
            // Null key managers, trust managers and random source make SSLContext use the platform
            // defaults.
            sc.init( null, null, null );
            httpClient.a( new TlsSocketFactory( sc.getSocketFactory() ) );
        } catch ( NoSuchAlgorithmException e ) {
            e.printStackTrace();
        } catch ( KeyManagementException e ) {
            e.printStackTrace();
        }

        InputStream input = null;
        OutputStream output = null;

        try {

            File downloadFile = FileUtils.getDownloadFile( this, fileName );
            // downloadFile is what getDownloadFile returns for the full name, and the folder is
            // the parent of what it returns for the name's last segment (for "a/b.bin" that is
            // "b.bin"). The download is refused unless the first lies under the second once both
            // are canonical.
            File downloadFolder = FileUtils.getDownloadFile( this, new File( fileName ).getName() ).getAbsoluteFile().getParentFile();
            if ( downloadFolder == null || !isInsideFolder( downloadFile, downloadFolder ) ) {
                throw new IOException( "Invalid file name: " + fileName );
            }

            RequestSigner signer = new RequestSigner();
            String urlPath = "/terminal_services/v1/file";
            // The signature covers this fixed path, not the path of url; its timestamp and
            // signature are sent as headers beside the API key.
            RequestSigner.SignedHeaders signedHeaders = signer.sign( urlPath, SettingsStore.getSecretKey() );

            URL finalUrl = new URL( url );

            b.d.a.w.b_2 request = new b.d.a.w.b_2();
            request.a( "X-ApiKey", SettingsStore.getApiKey() );
            request.a( "X-Timestamp", signedHeaders.getTimestamp() );
            request.a( "X-Signature", signedHeaders.getSignature() );
            request.a( "X-Integrator-Name", integrator.getIntegratorName() );
            request.a( "Content-type", "application/json" );
            request.a( "Accept", "application/json" );
            request.a( finalUrl );

            httpCall = httpClient.a( request.a() );
            y response = httpCall.b();

            if ( response.g() ) {

                input = new BufferedInputStream( response.a().b() );
                // This value is the divisor for every progress percentage below.
                long contentLength = response.a().d();
                output = new FileOutputStream( downloadFile );

                Logger.debug( logTag, "start downloading file: " + fileName );

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                Bundle progressBundle;
                int lastProgress = 0;
                while ( ( count = input.read( data ) ) != -1 ) {
                    total += count;

                    progressBundle = new Bundle();
                    // Progress is the integer percentage of bytes read so far: 2048 of 10240 gives
                    // 20. A negative contentLength makes the result negative, and it is clamped to
                    // 0.
                    int progress = (int) ( total * 100 / contentLength );
                    if ( progress < 0 ) {
                        progress = 0;
                    }

                    output.write( data, 0, count );

                    // A message goes out only when the integer percentage changes, so on a large
                    // file many 1024-byte reads share one update instead of each sending its own.
                    if ( lastProgress != progress ) {
                        lastProgress = progress;
                        progressBundle.putInt( "progress", progress );
                        progressBundle.putString( "fileType", fileType );
                        receiver.send( RESULT_PROGRESS, progressBundle );
                    }
                }

                // Flushing and closing inside the try means a failing close is reported as a
                // download error, the same as a failed read or write.
                output.flush();
                output.close();
                input.close();

            } else {
                Bundle errorBundle = new Bundle();
                if ( response.i() != null && response.i().h() != null ) {

                    errorBundle.putString( "errorMessage", response.i().h() );
                } else {
                    errorBundle.putString( "errorMessage", "Download error." );
                }
                // A non-success HTTP response is reported as an error and returns before
                // RESULT_COMPLETE.
                receiver.send( RESULT_ERROR, errorBundle );
                return;
            }
        } catch ( IOException e ) {

            // Any IOException from the path check, URL parsing, the request or the copy lands
            // here. The error is reported first, then the streams and the call are released, and
            // RESULT_COMPLETE is skipped.
            Logger.debug( logTag, "Exception has been caught during downloading files: " + e.getMessage() );

            Bundle errorBundle = new Bundle();
            errorBundle.putString( "errorMessage", e.getMessage() );
            receiver.send( RESULT_ERROR, errorBundle );

            try {
                if ( input != null ) {
                    input.close();
                }
                if ( output != null ) {
                    output.close();
                }
                if ( httpCall != null ) {
                    httpCall.a();
                }
            } catch ( IOException closeError ) {
                // A failing close is only printed, because the error has already been sent to the
                // receiver.
                closeError.printStackTrace();
            }
            return;
        }

        // Reached only after a successful copy.
        receiver.send( RESULT_COMPLETE, null );
    }

    /**
     * Adds a trailing separator before the prefix test so that a sibling such as /data/dl2/x does
     * not count as inside /data/dl. Both paths are canonical, with ".." and symbolic links
     * resolved first, and resolving them can throw IOException.
     */
    private static boolean isInsideFolder( File file, File folder ) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if ( !folderPath.endsWith( File.separator ) ) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith( folderPath );
    }
}
