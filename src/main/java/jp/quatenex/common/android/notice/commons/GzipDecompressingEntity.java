/*
 * Wraps an HTTP entity whose body is gzip-compressed and hands out a decompressing stream over it.
 * getContent opens one GZIPInputStream on the first call and returns that same stream afterwards.
 * consumeContent closes it, only logging close errors, before the wrapper consumes the underlying
 * entity.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import jp.quatenex.common.android.notice.LineNoticeConsts;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipDecompressingEntity extends HttpEntityWrapper { 

    public GzipDecompressingEntity(final HttpEntity entity) { 
        super(entity); 
    } 

    @Override 
    public InputStream getContent() throws IOException { 

        // reuse the stream once it has been opened
        if(gzipIn != null){
            return gzipIn;
        }
        // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
        // gzip fails here with an IOException.
        gzipIn = new GZIPInputStream(wrappedEntity.getContent());
        return gzipIn;
    } 

    /**
     * -1 marks the length as unknown, since the decompressed size cannot be derived from the
     * compressed length.
     */
    @Override 
    public long getContentLength() { 
        // length of ungzipped content is not known 
        return -1; 
    } 
    
    @Override
    public void consumeContent() throws IOException {
    	if(gzipIn != null){
    		try{
    			gzipIn.close();
    		}catch(Exception e){
    			LineNoticeConsts.LOG.verbose(e);
    		}
    	}
    	super.consumeContent();
    }
    
    private volatile GZIPInputStream gzipIn;
    
}
