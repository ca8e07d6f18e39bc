/*
 * Binds one pending homework record to a row, showing its title, publish time and deadline, and
 * registers the begin button as a child click. The type set on the adapter decides whether the
 * sentence class name subtitle is shown: it is hidden for "word" and shown for every other type.
 */
package example.com.wordmemory.ui.classfragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;

public class UnFinishedAdapter extends BaseQuickAdapter<UnFinishedBean, BaseViewHolder> {

    private String type;
    public UnFinishedAdapter() {
        super(R.layout.job_unfinished_item_recyclerview);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnFinishedBean item) {
        // addOnClickListener makes taps on tv_begin go to the adapter's child-click listener
        // rather than its row-click listener.
        helper.addOnClickListener(R.id.tv_begin)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time_send, "发布时间：" + item.getCreate_time())
                .setText(R.id.tv_up_time, "截至时间：" + item.getEnd_time());
        // type must be set with setType before rows are bound, because equals is called on it here
        // for every row.
        if (type.equals("word")){
            helper.setVisible(R.id.tv_sub_title,false);
        }else {
            helper.setVisible(R.id.tv_sub_title,true)
            .setText(R.id.tv_sub_title,item.getSentence_class_name());
        }
    }
}
