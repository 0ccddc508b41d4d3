/*
 * Adds nothing to BaseView; HomePresenter attaches to this type.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.base.BaseView;

public interface HomeView extends BaseView{
}
