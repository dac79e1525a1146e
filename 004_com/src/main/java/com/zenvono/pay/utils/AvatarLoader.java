package com.zenvono.pay.utils;

import android.content.Context;

/** ImageLoader under the name the user centre uses for the avatar. */
public class AvatarLoader {
    public static ImageLoader with(Context context) {
        return ImageLoader.with(context);
    }
}
