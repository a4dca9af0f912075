// The data binding compiler generates this class into every app that uses data binding; this
// build has no such compiler, so it is written here as it would be generated for res/layout/item.xml.
package android.databinding;

import android.view.View;

import com.mivorio.dev585593.app554571.R;
import com.mivorio.dev585593.app554571.databinding.ItemBinding;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.item: {
                final Object tag = view.getTag();
                if (tag == null) throw new RuntimeException("view must have a tag");
                if ("layout/item_0".equals(tag)) {
                    return new ItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item is invalid. Received: " + tag);
            }
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        return "layout/item_0".equals(tag) ? R.layout.item : 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
