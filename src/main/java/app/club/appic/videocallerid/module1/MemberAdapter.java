/*
 * Fills a swipeable list of contacts, where each row swipes open to reveal a trash button. The
 * adapter keeps the list reference it is given and reads each row from it by position. Each row
 * shows the contact's name with a photo or a letter badge, or only the number with a "#" badge
 * when the name is empty. Removing a row is left to the RemoveMem listener supplied by the owner;
 * the adapter then refreshes and closes any open rows.
 */
package app.club.appic.videocallerid.module1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.club.appic.videocallerid.R;
import app.club.appic.videocallerid.module2.LettersView;
import app.club.appic.videocallerid.module5.MemberModel;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The view fields are reassigned on each fillValues call, so they only refer to the row being
 * filled at that moment.
 */
public class MemberAdapter extends BaseSwipeAdapter {

    CircleImageView img;
    TextView tv_name;
    TextView tv_typephone;
    TextView img_name;
    Context context;
    ArrayList<MemberModel> memberModels;
    RemoveMem removeListener;

    public MemberAdapter(Context ctx, ArrayList<MemberModel> members, RemoveMem remove) {
        context = ctx;
        memberModels = members;
        removeListener = remove;
    }

    /**
     * Swaps in the caller's list itself rather than a copy, then redraws.
     */
    public void datasetchange(ArrayList<MemberModel> members) {
        memberModels = members;
        notifyDataSetChanged();
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The id must name the swipe layout inside adapter_member, or rows cannot swipe.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_member, null);

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        img = (CircleImageView) convertView.findViewById(R.id.img);
        img_name = (TextView) convertView.findViewById(R.id.img_name);
        tv_typephone = (TextView) convertView.findViewById(R.id.tv_typephone);
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);


        // An empty name means an unsaved contact, which is shown by its first number; getNumber()
        // must then hold at least one entry.
        if (!memberModels.get(position).getName().isEmpty()) {
            // Extract first letter from name and convert it to UpperCase
            CharSequence firstLetter = memberModels.get(position).getName().substring(0, 1).toUpperCase();


            img_name.setText("#"); // Set # as TextView if first letter is not in the letters list

            // Check If 'letters' array contains 'firstLetter'
            for (String letter : LettersView.letters) {
                if (letter.equals(firstLetter)) {
                    img_name.setText(firstLetter);
                    break;
                }
            }


            // A null photo URI shows the letter badge in place of the image.
            if (memberModels.get(position).getPhotoUri() == null) {
                img.setVisibility(View.GONE);
                img_name.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.VISIBLE);
                Glide.with(context).load(memberModels.get(position).getPhotoUri()).into(img);
                img_name.setVisibility(View.GONE);
            }

            tv_name.setText(memberModels.get(position).getName());
            tv_typephone.setText("mobile");
        } else {
            img.setVisibility(View.GONE);
            img_name.setVisibility(View.VISIBLE);
            img_name.setText("#");
            tv_name.setText(memberModels.get(position).getNumber().get(0));
            tv_typephone.setText("unknown");
        }


        convertView.findViewById(R.id.trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner removes the item from the shared list; notifyDataSetChanged then
                // redraws, and closeAllItems makes sure no swiped row is left open over a shifted
                // item.
                removeListener.Remove(position);
                notifyDataSetChanged();
                closeAllItems();
            }
        });
    }

    @Override
    public int getCount() {
        return memberModels.size();
    }

    @Override
    public Object getItem(int position) {
        return memberModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids move when items are removed.
        return position;
    }

    public interface RemoveMem {
        public void Remove(int position);
    }

}
