/*
 * Lists keywords with their count in the source file and a progress bar scaled against the largest
 * count found. The constructor copies and sorts the keywords by source-file count, highest first
 * with empty counts last, optionally caps the rows at eight, and then computes maxFrequency, which
 * every bind uses as the bar's maximum. Counts are strings, where an empty string means no count;
 * a non-empty one must parse as an integer, or Integer.parseInt throws NumberFormatException.
 */
package com.cv.doctor.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cv.doctor.R;
import com.cv.doctor.markers.KeyWordListHost;
import com.cv.doctor.model.KeyWordC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class KeyWordAdapter extends RecyclerView.Adapter<KeyWordAdapter.KeyWordViewHolder> {
    private final KeyWordListHost callback;
    private Activity activity;
    List<KeyWordC> keyWords;
    List<ObjectAnimator> animators;
    /**
     * Row count reported to the RecyclerView; only the first visibleCount entries of the sorted
     * list are ever bound.
     */
    int visibleCount;
    int maxFrequency = 0;

    public KeyWordAdapter(Activity activity, KeyWordListHost callback, List<KeyWordC> keyWordsC, boolean limit){
        this.activity = activity;
        this.callback = callback;

        animators = new ArrayList<>();
        keyWords = new ArrayList<>();
        keyWords.addAll(keyWordsC);
        sortKeyWords();
        if (limit){
            // With limit, the rows are capped at eight, e.g. 12 keywords show the top 8 and 5
            // keywords show all 5.
            visibleCount = (keyWords.size() < 8)? keyWords.size() : 8;
        }else{
            visibleCount = keyWords.size();
        }

        // The unsorted input list is passed here; order does not change a maximum, and its size
        // equals keyWords.size(), which bounds the loop.
        maxFrequency = computeMaxFrequency(keyWordsC);
    }

    @Override
    public int getItemCount() {
        return visibleCount;
    }

    @Override
    public KeyWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyword_item, parent, false);
        return new KeyWordAdapter.KeyWordViewHolder(itemView);
    }

    /**
     * Returns the largest count over all three columns (source file, job info, compared CV),
     * skipping empty strings; e.g. column maxima 4, 9 and 6 give 9. Returns 0 for an empty list or
     * when every count is empty. The bars show only source-file counts, so a bar fills completely
     * only when its count equals this overall maximum.
     */
    Integer computeMaxFrequency(List<KeyWordC> keyWordsC){
        Integer maxFrequencyResume = 0, maxFrequencyJobInfo = 0, maxFrequencyComparedCV = 0;
        for (int i = 0; i < keyWords.size(); i++){
            if (!keyWordsC.get(i).getSourceFileFreq().matches("")){
                if (maxFrequencyResume <
                        Integer.parseInt(keyWordsC.get(i).getSourceFileFreq())){
                    maxFrequencyResume = Integer.parseInt(keyWordsC.get(i).getSourceFileFreq());
                }
            }
            if (!keyWordsC.get(i).getJobInfoFreq().matches("")){
                if (maxFrequencyJobInfo <
                        Integer.parseInt(keyWordsC.get(i).getJobInfoFreq())){
                    maxFrequencyJobInfo = Integer.parseInt(keyWordsC.get(i).getJobInfoFreq());
                }
            }
            if (!keyWordsC.get(i).getComparedCvFreq().matches("")){
                if (maxFrequencyComparedCV <
                        Integer.parseInt(keyWordsC.get(i).getComparedCvFreq())){
                    maxFrequencyComparedCV = Integer.parseInt(keyWordsC.get(i).getComparedCvFreq());
                }
            }
        }

        //Max.
        Integer maxFrequency = 0;
        // Picks the largest of the three maxima; on a tie the earlier branch wins, but the values
        // are equal then.
        if (maxFrequencyResume >= maxFrequencyJobInfo && maxFrequencyResume >= maxFrequencyComparedCV){
            maxFrequency = maxFrequencyResume;
        }else{
            if (maxFrequencyJobInfo >= maxFrequencyResume && maxFrequencyJobInfo >= maxFrequencyComparedCV){
                maxFrequency = maxFrequencyJobInfo;
            }else {
                maxFrequency = maxFrequencyComparedCV;
            }
        }

        return maxFrequency;
    }

    /**
     * Animates the bar's progress from 0 to maxPos over ms milliseconds, slowing toward the end.
     */
    void animateProgress(ProgressBar progressBar, int maxPos, int ms){
        ObjectAnimator animation = ObjectAnimator.ofInt (progressBar, "progress", 0, maxPos);
        animation.setDuration (ms);
        animation.setInterpolator (new DecelerateInterpolator());
        // A recycled bar's running animator is cancelled by the new one.
        animation.setAutoCancel(true);
        animation.start ();
    }

    @Override
    public void onBindViewHolder(KeyWordViewHolder holder, final int position) {
        String keyWord = keyWords.get(position).getKeyword();
        String frequency = keyWords.get(position).getSourceFileFreq();

        // The label is the keyword followed by " x" and the source-file count, e.g. "java x3";
        // with an empty count it ends in " x".
        holder.keyWordView.setText(keyWord + " x"+ frequency);

        if (!keyWords.get(position).getSourceFileFreq().matches("")) {
            // Max and progress are both scaled by 100, giving the animator 100 steps per unit so
            // the bar moves smoothly; e.g. maxFrequency 9 and a count of 3 give max 900 and
            // progress 300, a third of the bar.
            holder.frequencyBar.setMax(maxFrequency * 100);

            Integer pos = Integer.parseInt(keyWords.get(position).getSourceFileFreq()) * 100;
            animateProgress(holder.frequencyBar, pos, 2250);
        } else {
            // A zero-length animation to 0 empties the bar, so a recycled bar does not keep the
            // progress of an earlier row.
            animateProgress(holder.frequencyBar, 0, 0);
        }
    }

    public static class KeyWordViewHolder extends RecyclerView.ViewHolder {
        public final TextView keyWordView;
        public final ProgressBar frequencyBar;

        public KeyWordViewHolder(View view) {
            super(view);
            keyWordView = (TextView) view.findViewById(R.id.keyWordTV);
            frequencyBar = (ProgressBar)view.findViewById(R.id.freqProgressBar);
        }
    }

    void sortKeyWords(){
        // Highest frequency first, empty frequencies last
        Collections.sort(keyWords, new Comparator<KeyWordC>() {
            @Override
            public int compare(KeyWordC kc1, KeyWordC kc2) {
                Integer a, b;
                int c = 0;
                // Returns 1 when only kc1 is empty and -1 when only kc2 is, which moves empty
                // counts to the end.
                if (kc1.getSourceFileFreq().matches("")){
                    if (kc2.getSourceFileFreq().matches("")){
                        c = 0;
                    }else{
                        c = 1;
                    }
                }else{
                    if (kc2.getSourceFileFreq().matches("")){
                        c = -1;
                    }else{
                        a = Integer.valueOf(kc1.getSourceFileFreq());
                        b = Integer.valueOf(kc2.getSourceFileFreq());
                        // b.compareTo(a) reverses natural order, e.g. 7 against 3 gives -1, so 7
                        // sorts first; Collections.sort is stable, so equal counts keep their
                        // input order.
                        c = b.compareTo(a);
                    }
                }

                return c;
            }
        });
    }
}
