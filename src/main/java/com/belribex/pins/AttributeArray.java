/*
 * Wraps a styled-attribute TypedArray together with its Context, so attribute reads can resolve
 * resource references through compat loaders instead of the TypedArray's own decoding. Most
 * getters delegate straight to the TypedArray. Drawables, color state lists and fonts first look
 * up the referenced resource id. Font loading checks a shared typeface cache, parses font-family
 * XML or loads a font file, and reports outcomes through an optional callback.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AttributeArray {
  public final TypedArray typedArray;
  public final Context context;
  /**
   * Scratch value for font lookups, created on the first getFont call and overwritten by every
   * later one.
   */
  public TypedValue tmpValue;

  public AttributeArray(Context context, TypedArray typedArray) {
    this.context = context;
    this.typedArray = typedArray;
  }

  /**
   * Obtains the styled attributes from the context using the given attribute set, default style
   * attribute and default style resource, then wraps the resulting array.
   */
  public static AttributeArray obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    return new AttributeArray(context, a);
  }

  /**
   * A non-zero resource reference is loaded through the compat loader. A missing attribute, or an
   * inline value such as a raw color, falls back to the TypedArray's own getDrawable.
   */
  public Drawable getDrawable(int index) {
    if (typedArray.hasValue(index)) {
      int resourceId = typedArray.getResourceId(index, 0);
      if (resourceId != 0) {
        return CompatResources.getDrawable(this.context, resourceId);
      }
    }
    return typedArray.getDrawable(index);
  }

  /**
   * Unlike getDrawable, this resolves only resource references, through the shared drawable
   * manager with its last argument true. An absent attribute or an inline value yields null.
   */
  public Drawable getOptionalDrawable(int index) {
    if (typedArray.hasValue(index)) {
      int resourceId = typedArray.getResourceId(index, 0);
      
      if (resourceId != 0) {
        return DrawableManager.get().getDrawable(context, resourceId, true);
      }
    }
    return null;
  }

  public CharSequence getText(int index) {
    return typedArray.getText(index);
  }

  public int getLayoutDimension(int index, int defaultValue) {
    return typedArray.getLayoutDimension(index, defaultValue);
  }

  public int getResourceId(int index, int defaultValue) {
    return typedArray.getResourceId(index, defaultValue);
  }

  public int getInt(int index, int defaultValue) {
    return typedArray.getInt(index, defaultValue);
  }

  public boolean hasValue(int index) {
    return typedArray.hasValue(index);
  }

  /**
   * Returns null when the attribute holds no font resource. Otherwise it reads the resource's file
   * path. A path outside res/ fails. A cached typeface is reused. A .xml file is parsed as a font
   * family, and any other file is loaded directly. With a callback, failures are reported as code
   * -3 and null is returned. Without one, a null result throws NotFoundException.
   */
  public Typeface getFont(int index, int style, final FontCallback fontCallback) {
    int fontFamilyId = typedArray.getResourceId(index, 0);
    Typeface typeface = null;
    if (fontFamilyId == 0) {
       return null;
    }
    if (tmpValue == null) {
      tmpValue = new TypedValue();
    }
    Context context = this.context;
    TypedValue value = tmpValue;
    // A restricted context skips all loading and returns null, even when no callback is given.
    if (!context.isRestricted()) {
      Resources resources = context.getResources();
      resources.getValue(fontFamilyId, value, true);
      CharSequence string = value.string;
      // A resource with no string value has no file path to load, so this throws whatever callback
      // was passed.
      if (string == null) {
        throw new Resources.NotFoundException("Resource \"" + resources.getResourceName(fontFamilyId) + "\" ("
            + Integer.toHexString(fontFamilyId) + ") is not a Font: " + value);
      }
      String file = string.toString();
      // The labeled block lets each failure path break out to the shared null-without-callback
      // check below.
      load: {
        if (!file.startsWith("res/")) {
          if (fontCallback != null) {
            fontCallback.callbackFailAsync(-3, null);
          }
        } else {
          // The cache key combines the resources, the font resource id and the requested style, so
          // the same font in another style is loaded separately.
          Typeface cached = TypefaceCompat.typefaceCache.get(TypefaceCompat.createResourceUid(resources, fontFamilyId, style));
          if (cached != null) {
            if (fontCallback != null) {
              fontCallback.callbackSuccessAsync(cached, null);
            }
            typeface = cached;
          } else {
            try {
              Typeface loaded;
              if (file.toLowerCase().endsWith(".xml")) {
                FontFamilyEntry familyEntry = FontXmlParser.parse(resources.getXml(fontFamilyId), resources);
                if (familyEntry == null) {
                  Log.e("ResourcesCompat", "Failed to find font-family tag");
                  if (fontCallback != null) {
                    fontCallback.callbackFailAsync(-3, null);
                  }
                  break load;
                }
                // The callback is handed to the family loader here rather than being invoked
                // below, unlike the font-file branch.
                loaded = TypefaceCompat.createFromResourcesFamilyXml(context, familyEntry, resources, fontFamilyId, style,
                    fontCallback, null, true);
              } else {
                loaded = TypefaceCompat.createFromResourcesFontFile(context, resources, fontFamilyId, file, style);
                if (fontCallback != null) {
                  if (loaded != null) {
                    fontCallback.callbackSuccessAsync(loaded, null);
                  } else {
                    fontCallback.callbackFailAsync(-3, null);
                  }
                }
              }
              typeface = loaded;
              break load;
            } catch (XmlPullParserException e) {
              Log.e("ResourcesCompat", "Failed to parse xml resource " + file, e);
            } catch (IOException e) {
              Log.e("ResourcesCompat", "Failed to read xml resource " + file, e);
            }
            // Reached only after a parse or read exception, because every other path in the try
            // block breaks out first.
            if (fontCallback != null) {
              fontCallback.callbackFailAsync(-3, null);
            }
          }
        }
      }
      // With a callback, the caller learns of the failure through it and gets null. Without one,
      // the failure must surface as an exception.
      if (typeface == null && fontCallback == null) {
        throw new Resources.NotFoundException("Font resource ID #0x" + Integer.toHexString(fontFamilyId)
            + " could not be retrieved.");
      }
    }
    return typeface;
  }

  public int getDimensionPixelSize(int index, int defaultValue) {
    return typedArray.getDimensionPixelSize(index, defaultValue);
  }

  public int getDimensionPixelOffset(int index, int defaultValue) {
    return typedArray.getDimensionPixelOffset(index, defaultValue);
  }

  public boolean getBoolean(int index, boolean defaultValue) {
    return typedArray.getBoolean(index, defaultValue);
  }

  public int getColor(int index, int defaultValue) {
    return typedArray.getColor(index, defaultValue);
  }

  /**
   * A resource reference is resolved through the compat loader first. If that yields null, or the
   * value is inline, the TypedArray's own color state list is returned.
   */
  public ColorStateList getColorStateList(int index) {
    if (typedArray.hasValue(index)) {
      int resourceId = typedArray.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = CompatResources.getColorStateList(this.context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }
    return typedArray.getColorStateList(index);
  }
}
