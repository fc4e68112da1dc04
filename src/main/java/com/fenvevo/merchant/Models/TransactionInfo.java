/*
 * Holds one transaction's details (card, product lines, codes, amounts, currency, status, payment
 * type, entry mode and installments) and moves them through Android parcels. writeToParcel and the
 * protected constructor walk the fields in the same fixed order, so any field added or moved must
 * change both at once. The product list and each boxed number are preceded by a presence byte,
 * 0x00 for null and 0x01 for present. Card goes through writeValue and products through writeList,
 * which rebuild the nested Card and Product parcelables through their CREATORs.
 */
package com.fenvevo.merchant.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionInfo implements Parcelable {
    Card card;
    List<Product> products;
    String transactionCode;
    String foreignTransactionId;
    String merchantCode;
    /**
     * Boxed so a missing amount stays null rather than 0.0; the parcel keeps that difference with
     * a presence byte.
     */
    Double amount;
    Double tipAmount;
    Double vatAmount;
    String currency;
    String status;
    String paymentType;
    String entryMode;
    Integer installments;

    public Card getCard() {
        return card;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getForeignTransactionId() {
        return foreignTransactionId;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public Double getAmount() {
        return amount;
    }

    public Double getTipAmount() {
        return tipAmount;
    }

    public Double getVatAmount() {
        return vatAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public Integer getInstallments() {
        return installments;
    }

    @Override
    public String toString() {
        return "TransactionInfo{" +
                "card=" + card +
                ", products=" + products +
                ", transactionCode='" + transactionCode + '\'' +
                ", foreignTransactionId='" + foreignTransactionId + '\'' +
                ", merchantCode='" + merchantCode + '\'' +
                ", amount=" + amount +
                ", tipAmount=" + tipAmount +
                ", vatAmount=" + vatAmount +
                ", currency='" + currency + '\'' +
                ", status='" + status + '\'' +
                ", paymentType='" + paymentType + '\'' +
                ", entryMode='" + entryMode + '\'' +
                ", installments=" + installments +
                '}';
    }

    protected TransactionInfo(Parcel in) {
        card = (Card) in.readValue(Card.class.getClassLoader());
        // Only 0x01 means a list follows; any other byte leaves products null. An empty list still
        // writes 0x01 and a zero-length list, so empty and null stay distinct.
        if (in.readByte() == 0x01) {
            products = new ArrayList<>();
            // readList appends into the list it is given, so the list is created first; the class
            // loader lets the Product elements be found.
            in.readList(products, Product.class.getClassLoader());
        } else {
            products = null;
        }
        // Strings need no presence byte, because writeString and readString already carry null.
        transactionCode = in.readString();
        foreignTransactionId = in.readString();
        merchantCode = in.readString();
        // This check is the reverse of the products one: only 0x00 means null, and any other byte
        // is followed by a double.
        if (in.readByte() == 0x00) {
            amount = null;
        } else {
            amount = in.readDouble();
        }
        if (in.readByte() == 0x00) {
            tipAmount = null;
        } else {
            tipAmount = in.readDouble();
        }
        if (in.readByte() == 0x00) {
            vatAmount = null;
        } else {
            vatAmount = in.readDouble();
        }
        currency = in.readString();
        status = in.readString();
        paymentType = in.readString();
        entryMode = in.readString();
        // Same pattern with an int: for example, bytes 0x01 and then 3 give installments 3, and a
        // lone 0x00 gives null.
        if (in.readByte() == 0x00) {
            installments = null;
        } else {
            installments = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Card comes first so the constructor can read it first; writeValue records its type and
        // also allows null.
        dest.writeValue(card);
        if (products == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(products);
        }
        dest.writeString(transactionCode);
        dest.writeString(foreignTransactionId);
        dest.writeString(merchantCode);
        if (amount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Unboxing is safe only because of the null check above; without it a null amount
            // would throw here.
            dest.writeDouble(amount);
        }
        if (tipAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(tipAmount);
        }
        if (vatAmount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(vatAmount);
        }
        dest.writeString(currency);
        dest.writeString(status);
        dest.writeString(paymentType);
        dest.writeString(entryMode);
        if (installments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(installments);
        }
    }

    /**
     * Zero, since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            return new TransactionInfo(in);
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };

    /**
     * Parcelled as two strings, last four digits then type, read back in the same order.
     */
    public static class Card implements Parcelable {
        /**
         * Gson fills this field from the JSON key last_4_digits; the type field has no annotation
         * and relies on its field name.
         */
        @SerializedName("last_4_digits")
        String last4Digits;
        String type;

        public String getLast4Digits() {
            return last4Digits;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "Card{" +
                    "last4Digits='" + last4Digits + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        protected Card(Parcel in) {
            last4Digits = in.readString();
            type = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(last4Digits);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Card> CREATOR = new Creator<Card>() {
            @Override
            public Card createFromParcel(Parcel in) {
                return new Card(in);
            }

            @Override
            public Card[] newArray(int size) {
                return new Card[size];
            }
        };
    }

    /**
     * Public, so the framework can reach its CREATOR and callers can use its accessors; the
     * layout is name, then presence-prefixed price and quantity.
     */
    public static class Product implements Parcelable {
        String name;
        Double price;
        Integer quantity;

        public String getName() {
            return name;
        }

        public Double getPrice() {
            return price;
        }

        public Integer getQuantity() {
            return quantity;
        }

        @Override
        public String toString() {
            return "Product{" +
                    "name='" + name + '\'' +
                    ", price=" + price +
                    ", quantity=" + quantity +
                    '}';
        }

        protected Product(Parcel in) {
            name = in.readString();
            // As in TransactionInfo, only 0x00 means absent; for example 0x01, a double, then 0x00
            // give a price and a null quantity.
            if (in.readByte() == 0x00) {
                price = null;
            } else {
                price = in.readDouble();
            }
            if (in.readByte() == 0x00) {
                quantity = null;
            } else {
                quantity = in.readInt();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            // This order must match the constructor above, or the price and quantity values shift
            // into the wrong fields.
            if (price == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeDouble(price);
            }
            if (quantity == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeInt(quantity);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }
}
