/*
 * Glide decoder that turns an InputStream holding a GIF into a GifDrawable resource. handles
 * accepts the stream only when animation is not disabled and the header parsers report a GIF.
 * decode reads the whole stream into memory and passes it as a ByteBuffer to the wrapped
 * ByteBuffer decoder.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder
{
	public final List<ImageHeaderParser> parsers;
	public final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
	public final ArrayPool bytePool;
	
	public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool bytePool)
	{
		this.parsers = parsers;
		this.gifDecoder = gifDecoder;
		this.bytePool = bytePool;
	}
	
	@Override
	public boolean handles(Object source, Options options) throws IOException
	{
		InputStream is = (InputStream)source;
		// When DISABLE_ANIMATION is true, the stream is refused without reading its header.
		if (options.get(GifOptions.DISABLE_ANIMATION))
			return false;
		return ImageHeaderParserUtils.getType(parsers, is, bytePool) == ImageHeaderParser.ImageType.GIF;
	}
	
	@Override
	public Resource decode(Object source, int width, int height, Options options) throws IOException
	{
		InputStream is = (InputStream)source;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
		byte[] gifByteArray = null;
		try
		{
			byte[] buffer = new byte[16 * 1024];
			int amtRead;
			// Copies in 16 KB chunks until read returns -1.
			while ((amtRead = is.read(buffer)) != -1)
				baos.write(buffer, 0, amtRead);
			baos.flush();
			gifByteArray = baos.toByteArray();
		}
		catch (IOException e)
		{
			if (Log.isLoggable("StreamGifDecoder", Log.WARN))
				Log.w("StreamGifDecoder", "Error reading data from stream", e);
		}
		
		if (gifByteArray != null)
		{
			// Wraps the array without copying it and passes on the caller's width, height and
			// options.
			ByteBuffer byteBuffer = ByteBuffer.wrap(gifByteArray);
			return gifDecoder.decode(byteBuffer, width, height, options);
		}
		return null;
	}
}
