/*
 * Callback that passes a list of members back to its implementer.
 */
package com.zensaro.interfaces;

import com.zensaro.PojoResponse.Member;

import java.util.List;

public interface RefreshPreviousFragment {
    void refresh(List<Member> members);
}
