/*
 * Holds one gift's price and two drawable resource ids, a small image and an animated one, as an
 * immutable value.
 */
package com.priratec.glamcam.video;

public final class GiftItemData {

    private final int price;
    private final int imageResId;
    private final int gifResId;

    public GiftItemData(int price, int imageResId, int gifResId) {
        this.price = price;
        this.imageResId = imageResId;
        this.gifResId = gifResId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftItemData)) {
            return false;
        }
        GiftItemData giftItemData = (GiftItemData) obj;
        // Two gifts are equal only when the price and both resource ids match, which keeps
        // equality consistent with hashCode.
        return this.price == giftItemData.price &&
            this.imageResId == giftItemData.imageResId &&
            this.gifResId == giftItemData.gifResId;
    }

    public final int getGifResId() {
        return this.gifResId;
    }

    public final int getImageResId() {
        return this.imageResId;
    }

    public final int getPrice() {
        return this.price;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiplier of 31; for example, price 5000 with ids 1
        // and 2 gives (5000*31+1)*31+2 = 4805033.
        return (((this.price * 31) + this.imageResId
        ) * 31) + this.gifResId;
    }

    @Override
    public final String toString() {
        // Lists all three fields, for example GiftItemData(price=5000, imageResId=...,
        // gifResId=...).
        StringBuilder s = new StringBuilder("GiftItemData(price=");
        s.append(this.price);
        s.append(", imageResId=");
        s.append(this.imageResId);
        s.append(", gifResId=");
        s.append(this.gifResId);
        s.append(')');
        return s.toString();
    }
}
