package com.android.moblie.zmxy.antgroup.creditsdk.http;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpClient's response wrapper class, with {@linkplain #cacheToFile(java.io.File) local caching} of the body.
 * 
 */
public final class HttpResponse {

	private final int statusCode;

	private final Map<String, String> headers;

    private final Map<String, List<String>> multiHeaders;
	private InputStream stream;

	HttpResponse(int statusCode, InputStream body, Map<String, List<String>> multiHeaders, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.stream = body;
		this.headers = Collections.unmodifiableMap(headers);
        // Before API 9, capitalize the first letter of each dash-separated part of the header names
        if(Build.VERSION.SDK_INT < 9){
            Map<String,List<String>> hm = new HashMap<String, List<String>>(multiHeaders.size());
            for(Map.Entry<String,List<String>> entry :multiHeaders.entrySet())
            {
                final String origKey = entry.getKey();
                final int    origKeyLength = origKey.length();
                final StringBuilder capsBuff = new StringBuilder( origKeyLength );
                // Only the first character and any character after a dash are uppercased; the rest
                // are left as they are.
                for( int i=0;  i<origKeyLength;  i++ )
                {
                    char ch = origKey.charAt( i );
                    if( (i==0) || (origKey.charAt( i-1 )=='-') )
                        ch = Character.toUpperCase( ch );

                    capsBuff.append( ch );
                }
                hm.put(capsBuff.toString(),entry.getValue());
            }
            this.multiHeaders = Collections.unmodifiableMap(hm);
        }else{
            // Wrapped read-only, so callers cannot change the headers through getHeaders.
            this.multiHeaders = Collections.unmodifiableMap(multiHeaders);
        }

	}

	/**
	 * Gets {@link InputStream} to access response body.
	 */
	public InputStream getStream() {
		return stream;
	}


	/**
	 * Caches remote resource to a local file.
	 * 
	 * @param cacheFile
	 *            the target file of caching the response body in it.
	 * @throws IOException
	 *             if a remote resource can't be read or the location of <code>cacheFile</code> is not accessible.
	 */
	void cacheToFile(File cacheFile) throws IOException {
		FileOutputStream fos = new FileOutputStream(cacheFile);
		byte[] buffer = new byte[1024];
		int n;

		InputStream bodyStream = getStream();
		try {
			// Copies in 1 KB chunks until end of stream.
			while ((n = bodyStream.read(buffer)) != -1) {
				fos.write(buffer, 0, n);
			}
		} finally {
			try {
				fos.close();
			} finally {
				bodyStream.close();
			}
		}
		stream = new FileInputStream(cacheFile);
	}

    /**
     * 返回头信息!!!
     */
    public Map<String,List<String>> getHeaders() {
        return multiHeaders;
    }
}
