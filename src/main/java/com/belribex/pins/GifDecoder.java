/*
 * Decodes GIF frames one at a time from an in-memory byte array into ARGB bitmaps. setData
 * installs a parsed GifHeader and the raw bytes and leaves the frame pointer at -1, so advance
 * must be called before the first getNextFrame. getNextFrame picks the frame's color table, then
 * decodeBitmap seeks to the frame's data, LZW-decodes it into mainPixels, maps the indices onto
 * the persistent canvas mainScratch and copies that canvas into a bitmap. A status of 1 or 2
 * blocks further decoding until setData runs again, while 3 marks bad data but still yields a
 * bitmap.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GifDecoder {
   public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
   public BitmapProvider bitmapProvider;
   public Bitmap previousImage;
   public byte[] mainPixels;
   public byte[] pixelStack;
   public short[] prefix;
   public GifHeader header;
   public byte[] suffix;
   public int[] activeColorTable;
   public ByteBuffer buffer;
   public int status;
   public int framePointer;
   public boolean hasTransparency;
   public int[] mainScratch;
   /**
    * Holds one data sub-block; 256 bytes covers the largest length a single size byte can give,
    * 255.
    */
   public final byte[] block;

   public GifDecoder(BitmapProvider provider) {
      this.block = new byte[256];
      this.bitmapProvider = provider;
      this.header = new GifHeader();
   }

   public void advance() {
      // Wraps to 0 after the last frame; from the -1 left by setData, the first call selects frame
      // 0.
      this.framePointer = (this.framePointer + 1) % this.header.frameCount;
   }

   public final Bitmap obtainBitmap() {
      // Tries the provider's pool first and falls back to a new bitmap of the full canvas size.
      Bitmap result = ((ModelHolder)this.bitmapProvider).holder.get(this.header.width, this.header.height, BITMAP_CONFIG);
      if (result == null) {
         GifHeader header = this.header;
         result = Bitmap.createBitmap(header.width, header.height, BITMAP_CONFIG);
      }

      result.setHasAlpha(true);

      return result;
   }

   public synchronized Bitmap getNextFrame() {
      // An empty header or a pointer still at -1 sets status 1, which the next check turns into a
      // null return.
      if (this.header.frameCount <= 0 || this.framePointer < 0) {
         if (Log.isLoggable("pk", Log.DEBUG)) {
            String message = "unable to decode frame, frameCount=" + this.header.frameCount + " framePointer=" + this.framePointer;
         }
         this.status = 1;
      }

      if (this.status != 1 && this.status != 2) {
         int save = 0;
         this.status = 0;
         LayoutMargins currentFrame = this.header.frames.get(this.framePointer);

         int previousIndex = this.framePointer - 1;
         // Frame 0 has no previous frame, so no earlier frame's handling is applied before it is
         // drawn.
         LayoutMargins previousFrame = previousIndex >= 0 ? this.header.frames.get(previousIndex) : null;

         if (currentFrame.offsets == null) {
            this.activeColorTable = this.header.globalColorTable;
         } else {
            this.activeColorTable = currentFrame.offsets;
            if (this.header.bgIndex == currentFrame.height) {
               this.header.bgColor = 0;
            }
         }

         if (this.activeColorTable == null) {
            Log.isLoggable("pk", Log.DEBUG);
            this.status = 1;
            return null;
         } else {
            // Temporarily clear the transparent color while this frame is decoded.
            boolean clearTransparent = currentFrame.enabled
                  && currentFrame.height >= 0
                  && currentFrame.height < this.activeColorTable.length;
            // The entry at the frame's height index is zeroed because decodeBitmap never writes
            // color 0, so those pixels keep the canvas beneath. The saved value is put back
            // afterwards because the table may be the shared global one.
            if (clearTransparent) {
               save = this.activeColorTable[currentFrame.height];
               this.activeColorTable[currentFrame.height] = 0;
            }

            Bitmap image = decodeBitmap(currentFrame, previousFrame);

            if (clearTransparent) {
               this.activeColorTable[currentFrame.height] = save;
            }

            return image;
         }
      } else {
         if (Log.isLoggable("pk", Log.DEBUG)) {
            String message = "Unable to decode frame, status=" + this.status;
         }
         return null;
      }
   }

   public int getDelay(int index) {
      int delay = -1;
      if (index >= 0 && index < this.header.frameCount) {
         delay = this.header.frames.get(index).gravity;
      }

      return delay;
   }

   public void setData(GifHeader header, byte[] data) {
      this.header = header;
      this.status = 0;
      this.framePointer = -1;
      this.buffer = ByteBuffer.wrap(data);
      ((Buffer) this.buffer).rewind();
      this.buffer.order(ByteOrder.LITTLE_ENDIAN);
      this.hasTransparency = false;

      for (LayoutMargins frame : header.frames) {
         if (frame.width == 3) {
            this.hasTransparency = true;
            break;
         }
      }

      // mainScratch is the canvas that persists between frames, so each frame is drawn on top of
      // the previous result.
      this.mainPixels = new byte[header.width * header.height];
      this.mainScratch = new int[header.width * header.height];
   }

   public interface BitmapProvider {

   }


   public final Bitmap decodeBitmap(LayoutMargins currentFrame, LayoutMargins previousFrame) {
      int width = this.header.width;
      int height = this.header.height;

      int[] save = this.mainScratch;
      // Apply the previous frame's disposal method before drawing this one.
      if (previousFrame != null && previousFrame.width > 0) {
         // Value 2 fills the canvas with 0, or with bgColor when the current frame's enabled flag
         // is off. Value 3 restores the snapshot held in previousImage.
         if (previousFrame.width == 2) {
            int fillColor = 0;
            if (!currentFrame.enabled) {
               fillColor = this.header.bgColor;
            }

            Arrays.fill(save, fillColor);
         } else if (previousFrame.width == 3 && this.previousImage != null) {
            this.previousImage.getPixels(save, 0, width, 0, 0, width, height);
         }
      }

      // The frame's padding field is the buffer offset where its image data starts.
      if (currentFrame != null) {
         ((Buffer) this.buffer).position(currentFrame.padding);
      }

      int npix;
      if (currentFrame == null) {
         npix = width * height;
      } else {
         // rightMargin times bottomMargin is the frame's pixel area; rightMargin is also the row
         // stride used when copying rows below.
         npix = currentFrame.rightMargin * currentFrame.bottomMargin;
      }

      if (this.mainPixels == null || this.mainPixels.length < npix) {
         this.mainPixels = new byte[npix];
      }

      if (this.prefix == null) {
         this.prefix = new short[4096];
      }

      if (this.suffix == null) {
         this.suffix = new byte[4096];
      }

      if (this.pixelStack == null) {
         this.pixelStack = new byte[4097];
      }

      // LZW decoding of the frame's image data.
      int dataSize = this.readByte();
      // For example, dataSize 8 gives clear 256, end-of-information 257, first free code 258, and
      // 9-bit codes with mask 511.
      int clear = 1 << dataSize;
      int endOfInformation = clear + 1;
      int firstAvailable = clear + 2;
      int firstCodeSize = dataSize + 1;
      int firstCodeMask = (1 << firstCodeSize) - 1;
      // A dataSize above 12 would exceed the 4096-entry tables, so decoding is skipped and status
      // 3 set.
      boolean validCodeSize = clear <= this.prefix.length;
      if (!validCodeSize) {
         this.status = 3;
      }

      for (int code = 0; validCodeSize && code < clear; ++code) {
         this.prefix[code] = 0;
         this.suffix[code] = (byte) code;
      }

      int codeSize = firstCodeSize;
      int available = firstAvailable;
      int codeMask = firstCodeMask;
      int pixelCount = 0;
      int count = 0;
      int first = 0;
      int oldCode = -1;
      int datum = 0;
      int blockIndex = 0;
      int bits = 0;
      int pi = 0;
      int top = 0;

      while (validCodeSize && pixelCount < npix) {
         if (count == 0) {
            int blockSize = this.readByte();
            // A zero-length block, or a read failure that sets status 1, leaves count at 0, so the
            // check below sets status 3 and stops.
            if (blockSize > 0) {
               count = 0;
               while (count < blockSize) {
                  int remaining = blockSize - count;
                  try {
                     this.buffer.get(this.block, count, remaining);
                     count += remaining;
                     continue;
                  } catch (Exception ignored) {
                     this.status = 1;
                  }
                  break;
               }
            } else {
               count = 0;
            }

            if (count <= 0) {
               this.status = 3;
               break;
            }

            blockIndex = 0;
         }

         // New bytes go above the bits still pending in datum, and codes are taken from the bottom
         // in codeSize-bit pieces.
         datum += (this.block[blockIndex] & 255) << bits;
         bits += 8;
         ++blockIndex;
         --count;

         while (bits >= codeSize) {
            int code = datum & codeMask;
            datum >>= codeSize;
            bits -= codeSize;

            if (code == clear) {
               codeMask = firstCodeMask;
               available = firstAvailable;
               codeSize = firstCodeSize;
               oldCode = -1;
               continue;
            }

            if (code > available) {
               this.status = 3;
               break;
            }

            if (code == endOfInformation) {
               break;
            }

            // The first code after a clear is a single root pixel; it seeds first and oldCode
            // without adding a table entry.
            if (oldCode == -1) {
               this.pixelStack[top] = this.suffix[code];
               first = code;
               ++top;
               oldCode = first;
               continue;
            }

            int stackIndex;
            int inCode;
            // A code equal to the next free slot is not in the table yet. Its string is the
            // previous string plus that string's first pixel, so first is pushed and the walk
            // starts from oldCode.
            if (code >= available) {
               stackIndex = top + 1;
               this.pixelStack[top] = (byte) first;
               inCode = oldCode;
            } else {
               inCode = code;
               stackIndex = top;
            }

            // Follows the prefix chain, pushing suffixes so the stack holds the string in reverse
            // order.
            while (inCode >= clear) {
               this.pixelStack[stackIndex] = this.suffix[inCode];
               inCode = this.prefix[inCode];
               ++stackIndex;
            }

            first = this.suffix[inCode] & 255;
            top = stackIndex + 1;
            byte firstByte = this.pixelStack[stackIndex] = (byte) first;

            // The new entry is the previous string plus this string's first pixel. Width grows at
            // powers of two: at 512 with mask 511, codeSize becomes 10 and mask 1023. Width stays
            // at 12 bits once available reaches 4096.
            if (available < 4096) {
               this.prefix[available] = (short) oldCode;
               this.suffix[available] = firstByte;
               ++available;
               if ((available & codeMask) == 0 && available < 4096) {
                  ++codeSize;
                  codeMask += available;
               }
            }

            // Pop the decoded pixels from the stack into the frame's pixel data.
            while (top > 0) {
               --top;
               // Pixels past npix are counted but not stored, keeping writes inside mainPixels.
               if (pi < npix) {
                  this.mainPixels[pi] = this.pixelStack[top];
               }
               ++pixelCount;
               ++pi;
            }

            oldCode = code;
         }
      }

      // Pixels the data did not cover are set to index 0.
      for (; pi < npix; ++pi) {
         this.mainPixels[pi] = 0;
      }

      // Copy the decoded rows into the canvas, following the interlace passes if needed.
      int inc = 8;
      int pass = 1;
      int iline = 0;

      // With the visible flag set, rows follow GIF interlace order; for a 10-row frame, source
      // rows land on canvas rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
      for (int i = 0; i < currentFrame.bottomMargin; ++i) {
         int line = i;
         if (currentFrame.visible) {
            if (iline >= currentFrame.bottomMargin) {
               ++pass;
               switch (pass) {
                  case 2:
                     iline = 4;
                     break;
                  case 3:
                     iline = 2;
                     inc = 4;
                     break;
                  case 4:
                     iline = 1;
                     inc = 2;
                     break;
                  default:
                     break;
               }
            }

            line = iline;
            iline += inc;
         }

         line += currentFrame.topMargin;
         // Rows below the canvas are skipped, and dlim clips each row at the canvas's right edge.
         // sx is recomputed per row, so clipping does not shift later rows.
         if (line < this.header.height) {
            int k = line * this.header.width;
            int dx = k + currentFrame.leftMargin;
            int dlim = dx + currentFrame.rightMargin;
            if (k + this.header.width < dlim) {
               dlim = k + this.header.width;
            }

            int sx = i * currentFrame.rightMargin;
            while (dx < dlim) {
               int index = this.mainPixels[sx] & 255;
               ++sx;
               // Indices past the table's end become 0, and color 0 is never written, so those
               // pixels leave the canvas unchanged.
               int color = index < this.activeColorTable.length ? this.activeColorTable[index] : 0;
               if (color != 0) {
                  save[dx] = color;
               }
               ++dx;
            }
         }
      }

      // When any frame has width value 3, frames with value 0 or 1 snapshot the finished canvas
      // into previousImage for a later frame to restore.
      if (this.hasTransparency && (currentFrame.width == 0 || currentFrame.width == 1)) {
         if (this.previousImage == null) {
            this.previousImage = this.obtainBitmap();
         }

         this.previousImage.setPixels(save, 0, width, 0, 0, width, height);
      }

      Bitmap bitmap = this.obtainBitmap();
      // setPixels copies the canvas, so the returned bitmap does not change when mainScratch is
      // drawn on again.
      bitmap.setPixels(save, 0, width, 0, 0, width, height);
      return bitmap;
   }

   public final int readByte() {
      int value;
      try {
         // At the end of the buffer this returns 0 and sets status 1 instead of throwing.
         value = this.buffer.get() & 255;
      } catch (Exception ignored) {
         this.status = 1;
         value = 0;
      }

      return value;
   }
}
