package com.nf.util;

import java.util.HashMap;
import java.util.Map;

public class UtilMap {
    /**
     * Double-brace initialization creates an anonymous HashMap subclass. The map stays mutable, so
     * callers can change it at runtime.
     */
    public static final Map<String, Integer> CountryCode = new HashMap<String, Integer>() {
        {
            // 유럽 국가
            put("AT", 2); // 오스트리아
            put("BE", 2); // 벨기에
            put("BG", 2); // 불가리아
            put("HR", 2); // 크로아티아
            put("CY", 2); // 키프로스
            put("CZ", 2); // 체코

            put("DK", 2); // 덴마크
            put("EE", 2); // 에스토니아
            put("FI", 2); // 핀란드
            put("FR", 2); // 프랑스
            put("DE", 2); // 독일
            put("GR", 2); // 그리스
            put("HU", 2); // 헝가리
            put("IE", 2); // 아일랜드
            put("IT", 2); // 이탈리아
            put("LV", 2); // 라트비아
            put("LT", 2); // 리투아니아
            put("LU", 2); // 룩셈부르크
            put("MT", 2); // 몰타
            put("NL", 2); // 네덜란드
            put("PL", 2); // 폴란드
            put("PT", 2); // 포르투갈
            put("RO", 2); // 루마니아
            put("SK", 2); // 슬로바키아
            put("SI", 2); // 슬로베니아
            put("ES", 2); // 스페인
            put("SE", 2); // 스웨덴
            put("GB", 2); // 영국(United Kingdom)

            // 아시아
            put("KR", 1); // 한국 (South Korea)
            put("IN", 1); // 인도 (India)

            // 동유럽
            put("RU", 1); // 러시아 (Russia)
        }
    };

    /**
     * Returns the mapped code, or 0 for any unlisted country, for null input, or for a key whose
     * case differs, since lookup is exact.
     */
    public static int CheckCountry(String countryCode) {
        // containsKey plus null check keeps a key mapped to null from being unboxed into a
        // NullPointerException.
        if (CountryCode.containsKey(countryCode)) {
            Integer val = CountryCode.get(countryCode);
            if (val != null) {
                return val;
            }
        }
        return 0;
    }
}
