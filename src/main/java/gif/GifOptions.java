package gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

/**
 * A set of {@link Option} for configuring Glide's GIF decoding behavior.
 */
public final class GifOptions
{
	/**
	 * An {@link Option} that controls whether or not automatic GIF animation should be disabled.
	 *
	 * <p>Defaults to {@code false}.
	 */
	public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
	
	/** An {@link Option} for the decode format of GIF frames. Defaults to {@code PREFER_ARGB_8888}. */
	public static final Option<DecodeFormat> DECODE_FORMAT;
	
	static
	{
		// The key string identifies the option. Changing its text creates a separate option, and
		// stored values under the old key stop applying.
		DECODE_FORMAT = Option.memory(
				"com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat
				.PREFER_ARGB_8888);
	}
}
