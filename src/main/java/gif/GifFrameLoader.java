package gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Loads GIF frames one at a time. isLoading allows only one request in flight, and every frame is
 * delivered on the main looper through handler.
 */
public class GifFrameLoader
{
	/** A callback that is notified when the next frame of the GIF should be displayed. */
	public interface FrameCallback
	{
		public void onFrameChanged();
	}
	
	public final RequestManager requestManager;
	public final GifDecoder decoder;
	public final List<FrameCallback> callbacks;
	public final Handler handler;
	public final BitmapPool bitmapPool;
	
	public RequestBuilder<Bitmap> requestBuilder;
	public Transformation<Bitmap> transformation;
	/**
	 * True from the moment a request is issued until onFrameReady runs. While it is true,
	 * loadNextFrame issues no second request.
	 */
	public boolean isLoading;
	public boolean isRunning;
	public boolean isRecycled;
	/**
	 * Holds a frame that arrived while stopped. The next loadNextFrame delivers it before
	 * requesting anything new.
	 */
	public DelayTarget pendingFrame;
	public DelayTarget displayedFrame;
	public DelayTarget nextTarget;
	
	//First frame, returned to the bitmap pool once a decoded frame is shown.
	public Bitmap firstFrame;
	
	public int frameSize;
	public int frameWidth;
	public int frameHeight;
	
	public GifFrameLoader(Glide glide, GifDecoder decoder, int width, int height, Transformation<Bitmap> transformation, Bitmap firstFrame)
	{
		BitmapPool bitmapPool = glide.getBitmapPool();
		final RequestManager requestManager = Glide.with(glide.getContext());
		RequestManager bitmapRequestManager = Glide.with(glide.getContext());
		RequestBuilder<Bitmap> requestBuilder = bitmapRequestManager.asBitmap()
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).useAnimationPool(true).skipMemoryCache(true).override(width, height));
				
		this.callbacks = new ArrayList<>();
		this.requestManager = requestManager;
		this.handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
		this.bitmapPool = bitmapPool;
		this.requestBuilder = requestBuilder;
		this.decoder = decoder;
		
		// requestBuilder must be assigned before this call, because setTransformation extends it.
		setTransformation(transformation, firstFrame);
	}
	
	/**
	 * Delivers a pending frame if there is one, otherwise requests the next frame from the decoder.
	 */
	public final void loadNextFrame()
	{
		//-----Don't fetch a frame if not running or still loading.----
		if (!isRunning || isLoading)
		{
			return;
		}
		
		if (pendingFrame != null)
		{
			DelayTarget temp = pendingFrame;
			pendingFrame = null;
			onFrameReady(temp);
			return;
		}
		
		isLoading = true;
		// Order matters: the delay is read before advance(), and the target records the frame
		// index after it.
		int delay = decoder.getNextDelay();
		// Uses the same uptime clock as Handler.sendMessageAtTime. For example, now 1000 ms with
		// delay 100 means the frame is posted for 1100 ms.
		long targetTime = SystemClock.uptimeMillis() + delay;
		decoder.advance();
		nextTarget = new DelayTarget(handler, decoder.getCurrentFrameIndex(), targetTime);
		
		RequestBuilder<Bitmap> currentRequestBuilder = requestBuilder;
		//A random signature makes every frame request unique.
		currentRequestBuilder = currentRequestBuilder.apply((new RequestOptions()).signature(new ObjectKey(Math.random())));
		RequestBuilder<Bitmap> requestBuilder = currentRequestBuilder.load(decoder);
		requestBuilder.into(nextTarget);
	}
	
	public class FrameHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message message)
		{
			// what 1 means a frame is due for display, and only that case returns true. what 2
			// means a target to be cleared and falls through to false.
			if (message.what == 1)
			{
				//Typecast the object parameter to the type passed in when obtainMessage was called.
				DelayTarget target = (DelayTarget)message.obj;
				onFrameReady(target);
				return true;
			}
			else if (message.what == 2)
			{
				DelayTarget target = (DelayTarget)message.obj;
				requestManager.clear(target);
			}
			return false;
		}
	}
	
	/** Target that posts each loaded frame to the handler at the time it should be displayed. */
	public static class DelayTarget extends CustomTarget
	{
		public final Handler handler;
		public final int index;
		public final long targetTime;
		
		public Bitmap resource;
		
		public DelayTarget(Handler handler, int index, long targetTime)
		{
			this.handler = handler;
			this.index = index;
			this.targetTime = targetTime;
		}
		
		@Override
		public void onResourceReady(Object ignored, Transition transition)
		{
			this.resource = (Bitmap)ignored;
			Message message = handler.obtainMessage(1, this);
			// If targetTime has already passed, the message is handled as soon as the looper is
			// free.
			handler.sendMessageAtTime(message, targetTime);
		}
		
		@Override
		public void onLoadCleared(Drawable errorDrawable)
		{
			// Drops the bitmap. onFrameReady then skips the display swap for this target but still
			// continues loading.
			this.resource = null;
		}
	}
	
	/**
	 * Called when a frame is ready to be displayed.
	 */
	public void onFrameReady(DelayTarget delayTarget)
	{
		// Cleared first so the loadNextFrame call at the end can issue the next request.
		isLoading = false;
		if (isRecycled)
		{
			// After recycling, the frame is never shown and is handed back for clearing instead.
			handler.obtainMessage(2, delayTarget).sendToTarget();
			return;
		}
		
		if (!isRunning)
		{
			//Keep the frame until the animation runs again.
			this.pendingFrame = delayTarget;
			return;
		}
		
		if (delayTarget.resource != null)
		{
			// The first frame goes to the pool only once a decoded frame replaces it, and only
			// once.
			if (firstFrame != null)
			{
				bitmapPool.put(firstFrame);
				firstFrame = null;
			}
			
			//----Swap the displayed frame for the newly loaded frame----
			DelayTarget temp = displayedFrame;
			displayedFrame = delayTarget;
			
			int callbackSize = callbacks.size();
			int i = callbackSize;
			// Callbacks are notified from last to first.
			while (--i >= 0)
			{
				FrameCallback cb = callbacks.get(i);
				cb.onFrameChanged();
			}
			
			if (temp != null)
			{
				// The previous frame is cleared only after the callbacks have moved to the new
				// one.
				handler.obtainMessage(2, temp).sendToTarget();
			}
		}
		
		// Also runs when resource is null, so a frame that loads nothing does not stop the
		// animation.
		loadNextFrame();
	}
	
	public void setTransformation(Transformation<Bitmap> transformation, Bitmap firstFrame)
	{
		// Both arguments are required; null throws NullPointerException before any field changes.
		this.transformation = Objects.requireNonNull(transformation, "Argument must not be null");
		this.firstFrame = Objects.requireNonNull(firstFrame, "Argument must not be null");
		this.requestBuilder = requestBuilder.apply(new RequestOptions().transform(transformation));
		
		this.frameSize = Util.getBitmapByteSize(firstFrame);
		frameWidth = firstFrame.getWidth();
		frameHeight = firstFrame.getHeight();
	}
}
