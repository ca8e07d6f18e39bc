/*
 * Binds each test record to one list row: an icon chosen by the pass flag, and a summary line
 * whose leading label depends on the test type. The row also shows the score, course name, and
 * wrong and right counts.
 */
package example.com.wordmemory.ui.meFragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import example.com.wordmemory.R;

public class TextResultAdapter extends BaseQuickAdapter<TestListBean,BaseViewHolder> {
    public TextResultAdapter(){
        super(R.layout.text_item);
    }



    @Override
    protected void convert(BaseViewHolder helper, TestListBean item) {
        TextView textView=helper.getView(R.id.tv_text7);
        ImageView imageView=helper.getView(R.id.iv_image);
        // Only the exact string "0" counts as not passed; null, "1" or any other value gets the
        // second icon.
        if ("0".equals(item.getIs_pass())){
            imageView.setBackgroundResource(R.mipmap.csjl_list_img_wtg);
        }else {
            imageView.setBackgroundResource(R.mipmap.csjl_list_img_cstg);
        }
        // Type "1" and "2" each have their own label, and any other value, null included, falls to
        // the third.
        if ("1".equals(item.getType_id())){
            textView.setText("听力测试   |   测试时间 :"+item.getTest_time()+"   |   用时 "+item.getUse_time());
        }else if ("2".equals(item.getType_id())){
            textView.setText("默写测试   |   测试时间 :"+item.getTest_time()+"   |   用时 "+item.getUse_time());
        }else {
            textView.setText("学前测试   |   测试时间 :"+item.getTest_time()+"   |   用时 "+item.getUse_time());
        }

        helper.setText(R.id.tv_text2,item.getScore())
                .setText(R.id.tv_book,item.getCourse_name())
                .setText(R.id.tv_text6,item.getWrong_num())
                .setText(R.id.tv_text4,item.getRight_num());

    }
}
