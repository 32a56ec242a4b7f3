/*
 * Pages a photo list four to a page, one photo per image slot, and opens PicPreviewActivity on
 * tap. loadPhotos converts InsBean data into photo entries and hands them to setPhotos, which also
 * recomputes the page count that getCount reports. Each page is inflated fresh in instantiateItem,
 * and because getItemPosition reports every page as gone, a data refresh rebuilds all pages.
 */
package com.velnedor.meetchat.dating.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.activity.PicPreviewActivity;
import com.velnedor.meetchat.dating.model.Image;
import com.velnedor.meetchat.dating.model.InsBean;
import com.velnedor.meetchat.dating.model.UserPhotoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InsPhotoPagerAdapter extends BasePagerAdapter {
    private List<UserPhotoBean.InsPhoto> photos = new ArrayList<>();
    /**
     * Slot ids for one page; their count sets photos per page in both the page-count math and the
     * index math.
     */
    final int[] imageViewIds = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};

    private int pageCount;

    public void setPhotos(List<UserPhotoBean.InsPhoto> photos) {
        this.photos = photos;

        int count = photos.size();
        // Ceiling division: 10 photos give 10/4 = 2, plus 1 for the remainder, so 3 pages; 8 give
        // exactly 2; an empty list gives 0. The list must not be null.
        pageCount = (count / imageViewIds.length) + (count % imageViewIds.length == 0 ? 0 : 1);
    }
    public void loadPhotos(InsBean instagramPhotos) {
        List<UserPhotoBean.InsPhoto> photos = new ArrayList<>();
        List<InsBean.Databean> insDatas = instagramPhotos.data;

        // 最多显示30张图片
        for(int i=0; i<insDatas.size(); i++) {
            if(i>=30) {
                break;
            }
            UserPhotoBean.InsPhoto photo = new UserPhotoBean.InsPhoto();
            photo.setPhotoUrl(insDatas.get(i).images.standard_resolution.url);
            photos.add(photo);
        }

        setPhotos(photos);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        ViewGroup pageView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ins_pager, container, false);

        // 设置每一页的图片
        for (int i=0; i < imageViewIds.length; i++) {
            SimpleDraweeView imageView = pageView.findViewById(imageViewIds[i]);
            // Page p covers photos p*4 through p*4+3; on page 2, slot 1 maps to index 9.
            int index = position * imageViewIds.length + i;

            if (index < photos.size()) {
                String currentUrl = photos.get(index).getPhotoUrl();
                imageView.setImageURI(currentUrl);
                imageView.setVisibility(View.VISIBLE);
                // The URL is kept as the view's tag so the click handler can tell which photo was
                // tapped.
                imageView.setTag(currentUrl);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentUrl = (String) v.getTag();

                        ArrayList<Image> imageList = new ArrayList<>();
                        int defaultPosition = 0;
                        // The preview gets every photo, not just this page's, with one URL used as
                        // origin, display and preview; the loop has no break, so if a URL appears
                        // twice the later index is selected.
                        for (int j=0; j<photos.size(); j++) {
                            Image imageItem = new Image();
                            String url = photos.get(j).getPhotoUrl();
                            imageItem.setOriginImgUrl(url);
                            imageItem.setImgUrl(url);
                            imageItem.setPreviewImgUrl(url);

                            imageList.add(imageItem);

                            if (TextUtils.equals(currentUrl, imageItem.getOriginImgUrl())) {
                                defaultPosition = j;
                            }
                        }

                        PicPreviewActivity.createOptions(v)
                                .setImages(imageList)
                                .setCanDelete(false)
                                .setPosition(defaultPosition)
                                .start();
                    }
                });
            } else {
                // INVISIBLE keeps the empty slot's space in the page layout, unlike GONE.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager drops every page
        // and calls instantiateItem again.
        return -2;
    }
}
