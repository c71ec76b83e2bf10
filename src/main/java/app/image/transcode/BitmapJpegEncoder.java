/*
 * Encodes a bitmap resource into a byte-array resource using a fixed compress format and quality,
 * and recycles the input once it is encoded.
 */
package app.image.transcode;

import android.graphics.Bitmap;

import app.loadoptions.LoadOptions;
import app.loadresource.LoadedResource;
import app.bytes.ByteArrayResource;

import java.io.ByteArrayOutputStream;

public class BitmapJpegEncoder implements Transcoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapJpegEncoder() {
        this.format = Bitmap.CompressFormat.JPEG;
        // Quality runs from 0 to 100, and 100 asks for the least lossy output.
        this.quality = 100;
    }

    @Override
    public LoadedResource<byte[]> transcode(LoadedResource<Bitmap> resource, LoadOptions options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resource.get().compress(this.format, this.quality, stream);
        // The input is recycled only after compress has written every byte to the stream, and the
        // returned array holds its own copy.
        resource.recycle();
        return new ByteArrayResource(stream.toByteArray());
    }

}
