/*
 * Five parallel tables describe text-message purchase offers, one entry per offer, and they are
 * all read at the same index. Each offer has a prompt, a level, a payment code string, a short
 * description, a type, a service code and a service index. The arrays must keep the same length
 * and order, because an index chosen in one table is used in the others. Entries 2 and 3 share
 * their level, payment code, service code and service index, and differ only in their texts.
 */
package unnamed;

  public final class PromoTexts {
   /**
    * Long prompt per offer, aligned by index with every other table here, so inserting or removing
    * an entry shifts every offer after it.
    */
   public static final String[] promoTexts = new String[]{
           "\u970d\u514b\u5230\u5e95\u4f1a\u6709\u4ec0\u4e48\u6837\u7684\u547d\u8fd0\uff1f\u970d\u514b\u5230\u5e95\u4f1a\u4e0d\u4f1a\u8ffd\u5230\u81ea\u5df1\u5fc3\u7231\u7684\u5973\u5b69\uff1f\u5f00\u542f\u5173\u5361\uff0c\u53ea\u9700\u652f\u4ed8\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c4\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09",
           "\u82f1\u96c4\u4e0d\u80fd\u4e3a\u5c0f\u94b1\u96be\u5012\uff0c\u8f7b\u677e\u83b7\u5f9720000\u91d1\u94b1\uff0c\u4eab\u53d7\u66f4\u723d\u7684\u5feb\u611f\u3002\u53ea\u9700\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09",
           "\u6740\u602a\u540e\u5f97\u5230\u7684\u7ecf\u9a8c\u7acb\u523b\u62105\u500d\uff01\u8d44\u8d392\u5143\uff0c\u9700\u8981\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09",
           "Th\u0103ng c\u1ea5p qu\u00e1 ch\u1eadm ? Ch\u1ec9 c\u1ea7n m\u1ed9t tin nh\u1eafn l\u00e0 \u0111\u01b0\u1ee3c kinh nghi\u1ec7m 10 l\u1ea7n \uff01 ch\u1ec9 c\u1ea7n tin t\u1ee9c ph\u00ed 2 nguy\u00ean , c\u1ea7n ph\u00e1t \u0111\u01b0a 1 con tin ng\u1eafn , 2 nguy\u00ean / con \uff08 kh\u00f4ng ng\u1eadm th\u00f4ng tin ph\u00ed \uff09",
           "\u60f3\u66f4\u723d\u5417\uff1f\u60f3\u88c5\u4e0a\u66f4\u591a\u7684\u88c5\u5907\u5417\uff1f\u5f00\u542f\u4eba\u7269\u88c5\u5907\u9644\u52a0\u69fd\u3002\u53ea\u9700\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09"
   };

   /**
    * Level per offer; it matches the third field of the payment code at the same index, e.g. index
    * 4 has level 4 and code field "4".
    */
   public static final int[] promoLevels = new int[]{1, 2, 3, 3, 4};

   /**
    * Comma-separated codes of five fields; the third and fourth fields follow the offer's level,
    * which is why indexes 2 and 3 hold identical strings.
    */
   public static final String[] paymentCodes = new String[]{
           "YX,APP_ID,1,CODE_1,CHANNEL_ID",
           "YX,APP_ID,2,CODE_2,CHANNEL_ID",
           "YX,APP_ID,3,CODE_3,CHANNEL_ID",
           "YX,APP_ID,3,CODE_3,CHANNEL_ID",
           "YX,APP_ID,4,CODE_4,CHANNEL_ID"
   };

   /**
    * Short description per offer, parallel to promoTexts; indexes 3 and 4 restate the opening of
    * their prompts without the price part.
    */
   public static final String[] promoDescriptions = new String[]{
           "Mở ra toàn bộ game",
           "Anh hùng không thiếu tiền , nhẹ nhõm đạt được 20000 vàng , hưởng thụ thoải mái hơn khoái cảm .",
           "Giết quái được kinh nghiệm 5 lần ！",
           "Th\u0103ng c\u1ea5p qu\u00e1 ch\u1eadm ? Ch\u1ec9 c\u1ea7n m\u1ed9t tin nh\u1eafn \u0111\u1ec3 \u0111\u1ea1t \u0111\u01b0\u1ee3c \u0111\u00edch kinh nghi\u1ec7m 10 l\u1ea7n \uff01",
           "Mu\u1ed1n tho\u1ea3i m\u00e1i h\u01a1n sao ? Mu\u1ed1n n\u00e2ng c\u1ea5p v\u0169 kh\u00ed \u0111\u01b0\u1ee3c nhi\u1ec1u h\u01a1n ? M\u1edf ra nh\u00e2n v\u1eadt trang b\u1ecb ph\u1ee5 khe c\u1eafm"
   };

   /**
    * Type per offer; only index 0 differs from the rest.
    */
   public static final int[] promoTypes = new int[]{4, 2, 2, 2, 2};

   /**
    * Two-digit service code per offer, kept as a string so the leading zero survives.
    */
   public static final String[] serviceCodes = new String[]{"01", "06", "15", "15", "03"};

   /**
    * Two-digit index per offer, matching the level at the same position, e.g. level 2 gives "02".
    */
   public static final String[] serviceIndexes = new String[]{"01", "02", "03", "03", "04"};
}
