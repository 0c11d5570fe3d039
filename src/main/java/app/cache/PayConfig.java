/*
 * Holds one payment configuration as typed fields and converts it to and from a flat string map.
 * The map constructor sends each recognized key to its setter, parsing numbers where needed, and
 * keeps unrecognized pairs in extras. toMap writes the fields back under its own fixed keys and
 * then appends the extras. Status and message are coupled, because setStatus can overwrite
 * statusMessage. applyPayInfo copies type and attribute from a payment channel.
 */
package app.cache;

import com.pay.channel.base.BasePayChannel;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
  public float rate = 1.0F;
  
  public float fee = 0.0F;
  
  /**
   * The default of -4 lies outside the -1 to -3 range that setStatus maps to predefined messages.
   */
  public int status = -4;
  
  public int version = 1;
  
  public int payType = 0;
  
  public int payAttribute = -1;
  
  public int payDetail = -1;
  
  public int payMode = 0;
  
  public int payRank = 0;
  
  public String payName = "";
  
  public String payLabel = "";
  
  public String payDescription = "";
  
  public String payCurrency = "";
  
  public String payIcon = "";
  
  public String remark = "";
  
  public String statusMessage = "";
  
  /**
   * Receives every constructor entry whose key is not recognized. toMap copies these after the
   * fixed keys, so an extra that shares a fixed key's name replaces that value.
   */
  public HashMap<String, String> extras = new HashMap<>();
  
  /**
   * Entries with a null key or value are skipped. A non-numeric value for a numeric key makes
   * Integer.parseInt or Float.parseFloat throw NumberFormatException, which aborts construction.
   * HashMap iteration order is unspecified, so when both status and status message are present,
   * the result depends on order. If a status of -2 is read after the message, the predefined text
   * replaces the message. If the status is read first, the given message wins.
   */
  public PayConfig(HashMap<String, String> map) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (key == null || value == null)
        continue; 
      // Known keys go to their setters, everything else is kept as an extra.
      if (key.equals(StringDecryptor.decryptString(new byte[0], 24))) {
        setVersion(Integer.parseInt(value));
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 26))) {
        setStatus(Integer.parseInt(value));
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 91))) {
        setStatusMessage(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 35))) {
        setRemark(value);
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 246))) {
        setPayType(Integer.parseInt(value));
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 247))) {
        setPayMode(Integer.parseInt(value));
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 24))) {
        setPayDetail(Integer.parseInt(value));
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 105))) {
        setPayRank(Integer.parseInt(value));
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 72))) {
        setPayName(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 103))) {
        setPayCurrency(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 89))) {
        setPayLabel(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 206))) {
        setPayDescription(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 218))) {
        setPayIcon(value);
      } else if (key.equals(StringDecryptor.decryptString(new byte[0], 50))) {
        setFee(Float.parseFloat(value));
      } else if (key.equals(StringDecoder.decryptString(new byte[0], 40))) {
        setRate(Float.parseFloat(value));
      } else {
        putExtra(key, value);
      } 
    } 
  }
  
  /**
   * Leaves every field at its declared default.
   */
  public PayConfig() {}
  
  /**
   * Builds the result in an anonymous HashMap subclass whose initializer reads the captured
   * payConfig. Numbers become text through String.valueOf, so a rate of 1.0F gives "1.0" and a
   * status of -4 gives "-4".
   */
  public static HashMap<String, String> toMap(final PayConfig payConfig) {
    HashMap<String, String> map = new HashMap<String, String>() {
        {
          String versionText = String.valueOf(payConfig.getVersion());
          put(StringDecryptor.decryptString(new byte[0], 23), versionText);
          String payTypeText = String.valueOf(payConfig.getPayType());
          put(StringDecryptor.decryptString(new byte[0], 197), payTypeText);
          String payAttributeText = String.valueOf(payConfig.getPayAttribute());
          put(StringDecryptor.decryptString(new byte[0], 152), payAttributeText);
          String payDetailText = String.valueOf(payConfig.getPayDetail());
          put(StringDecryptor.decryptString(new byte[0], 235), payDetailText);
          String payModeText = String.valueOf(payConfig.getPayMode());
          put(StringDecoder.decryptString(new byte[0], 142), payModeText);
          // String.valueOf on a null name yields the text "null". Fields put directly, such as
          // currency or label, store a null value instead.
          String payNameText = String.valueOf(payConfig.getPayName());
          put(StringDecryptor.decryptString(new byte[0], 148), payNameText);
          String payCurrencyText = payConfig.getPayCurrency();
          put(StringDecoder.decryptString(new byte[0], 59), payCurrencyText);
          String statusText = String.valueOf(payConfig.getStatus());
          put(StringDecoder.decryptString(new byte[0], 70), statusText);
          String payLabelText = payConfig.getPayLabel();
          put(StringDecryptor.decryptString(new byte[0], 202), payLabelText);
          String statusMessageText = String.valueOf(payConfig.getStatusMessage());
          put(StringDecryptor.decryptString(new byte[0], 84), statusMessageText);
          String remarkText = payConfig.getRemark();
          put(StringDecryptor.decryptString(new byte[0], 63), remarkText);
          String payRankText = String.valueOf(payConfig.getPayRank());
          put(StringDecryptor.decryptString(new byte[0], 57), payRankText);
          String feeText = String.valueOf(payConfig.getFee());
          put(StringDecoder.decryptString(new byte[0], 154), feeText);
          String rateText = String.valueOf(payConfig.getRate());
          put(StringDecoder.decryptString(new byte[0], 250), rateText);
          String payIconText = payConfig.getPayIcon();
          put(StringDecryptor.decryptString(new byte[0], 16), payIconText);
          String payDescriptionText = payConfig.getPayDescription();
          put(StringDecryptor.decryptString(new byte[0], 213), payDescriptionText);
        }
      };
    // Extras are written after the fixed keys. Any extra with a null or empty key, or a null
    // value, is dropped.
    for (Map.Entry<String, String> entry : payConfig.getExtras().entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (key != null && !key.equals("") && value != null)
        map.put(key, value); 
    } 
    return map;
  }
  
  public void setRate(float rate) {
    this.rate = rate;
  }
  
  /**
   * The class has no setter for payAttribute, and this method is the only place in it that assigns
   * that field.
   */
  public void applyPayInfo(BasePayChannel payChannel) {
    this.payType = payChannel.getPayType();
    this.payAttribute = payChannel.getPayAttribute();
  }
  
  public void setPayDescription(String payDescription) {
    this.payDescription = payDescription;
  }
  
  public String getPayLabel() {
    return this.payLabel;
  }
  
  /** The order id is kept as the pay label (ProcessHelper.toPayConfig sets it from the order's key). */
  public String getOrderId() {
    return this.payLabel;
  }
  
  public int getVersion() {
    return this.version;
  }
  
  public int getPayAttribute() {
    return this.payAttribute;
  }
  
  public void setPayDetail(int payDetail) {
    this.payDetail = payDetail;
  }
  
  public int getStatus() {
    return this.status;
  }
  
  public void setFee(float fee) {
    this.fee = fee;
  }
  
  public void setPayMode(int payMode) {
    this.payMode = payMode;
  }
  
  public float getFee() {
    return this.fee;
  }
  
  public String getStatusMessage() {
    return this.statusMessage;
  }
  
  public int getPayDetail() {
    return this.payDetail;
  }
  
  public void setRemark(String remark) {
    // Null becomes "" here, in setStatusMessage and in setPayLabel. setPayName and the other
    // string setters keep null as given.
    this.remark = (remark == null) ? "" : remark;
  }
  
  public String getRemark() {
    return this.remark;
  }
  
  public int getPayRank() {
    return this.payRank;
  }
  
  public float getRate() {
    return this.rate;
  }
  
  public String getPayName() {
    return this.payName;
  }
  
  public void setPayName(String payName) {
    this.payName = payName;
  }
  
  /**
   * Status is stored first. For -1, -2 or -3, statusMessage is replaced with a fixed text. Any
   * other value returns early and leaves the current message, so setStatus(0) keeps whatever
   * message was already set.
   */
  public void setStatus(int status) {
    String message;
    this.status = status;
    // Only statuses -1, -2 and -3 come with a predefined message.
    if (status == -1) {
      message = StringDecoder.decryptString(new byte[0], 216);
    } else if (status == -2) {
      message = StringDecoder.decryptString(new byte[0], 145);
    } else {
      if (status != -3)
        return; 
      message = StringDecoder.decryptString(new byte[0], 54);
    } 
    this.statusMessage = message;
  }
  
  public void setPayCurrency(String payCurrency) {
    this.payCurrency = payCurrency;
  }
  
  public int getPayMode() {
    return this.payMode;
  }
  
  public int getPayType() {
    return this.payType;
  }
  
  public String getPayCurrency() {
    return this.payCurrency;
  }
  
  public void setStatusMessage(String statusMessage) {
    this.statusMessage = (statusMessage == null) ? "" : statusMessage;
  }
  
  /**
   * Returns the live map rather than a copy, so changes made through it appear in later toMap
   * calls.
   */
  public HashMap<String, String> getExtras() {
    return this.extras;
  }
  
  /**
   * HashMap accepts a null key or value here, but toMap later skips such entries.
   */
  public void putExtra(String key, String value) {
    this.extras.put(key, value);
  }
  
  public void setPayIcon(String payIcon) {
    this.payIcon = payIcon;
  }
  
  public void setVersion(int version) {
    this.version = version;
  }
  
  public void setPayLabel(String payLabel) {
    this.payLabel = (payLabel == null) ? "" : payLabel;
  }
  
  public String getPayDescription() {
    return this.payDescription;
  }
  
  public void setPayRank(int payRank) {
    this.payRank = payRank;
  }
  
  public void setPayType(int payType) {
    this.payType = payType;
  }
  
  public String getPayIcon() {
    return this.payIcon;
  }
}
