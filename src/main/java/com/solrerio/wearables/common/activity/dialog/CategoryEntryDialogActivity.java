/*
 * Dialog that creates a new category or renames an existing one, reusing the text entry screen of
 * TextEntryDialogActivity. The id extra chooses the mode: -1, or no extra, means create, and any
 * other value means edit that category. Confirm starts an AsyncTask that writes through
 * categoryDao off the main thread. On success the id and name are returned as the result and the
 * dialog finishes. On a SQLite constraint failure an error screen opens and the dialog stays.
 */
package com.solrerio.wearables.common.activity.dialog;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import dagger.android.AndroidInjection;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.activity.ConfirmationActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.model.Category;

public class CategoryEntryDialogActivity extends TextEntryDialogActivity
{
    public static final String TAG = "CategoryEntry";


    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";


    /**
     * Assigned by AndroidInjection at the start of onCreate.
     */
    public CategoryDao categoryDao;


    /**
     * -1 marks create mode; any other value is the id of the category being renamed.
     */
    public long categoryId;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AndroidInjection.inject(this);
        // The parent's onCreate looks up header, editText and confirm, so it must run before they
        // are used below.
        super.onCreate(savedInstanceState);

        categoryId = getIntent().getLongExtra(EXTRA_ID, -1);
        String name = getIntent().getStringExtra(EXTRA_NAME);

        header.setText(categoryId == -1 ? R.string.new_category : R.string.edit_name);

        if(!TextUtils.isEmpty(name)) {
            editText.setText(name);
        }

        // Replaces the confirm listener set by the parent, so the text is written to the database
        // instead of being returned straight away.
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String name = editText.getText().toString();

                if(categoryId == -1) {
                    new CreateCategoryAsyncTask(name).execute();
                }
                else {
                    new EditCategoryAsyncTask(categoryId, name).execute();
                }
            }
        });
    }


    public class CreateCategoryAsyncTask extends AsyncTask<Void, Void, Category>
    {

        public String name;

        public CreateCategoryAsyncTask(String name)
        {
            this.name = name;
        }


        @Override
        public Category doInBackground(Void... voids)
        {
            try {
                Category category = new Category();
                category.setName(name);
                // The value returned by insertCategory becomes the id, so the category handed to
                // onPostExecute carries it.
                category.setId(categoryDao.insertCategory(category));
                return category;
            }
            catch(SQLiteConstraintException sqlce) {
                Log.i(TAG, "Constraint Failed", sqlce);
                return null;
            }
        }

        @Override
        public void onPostExecute(Category category)
        {
            super.onPostExecute(category);

            if (category == null )
            {
                // On failure, OnboardingActivity opens with the single error message and this
                // dialog is not finished, so the name can be changed and confirmed again.
                Intent intent = OnboardingActivity.generateIntent(CategoryEntryDialogActivity.this, new int[]{R.string.error_category_exists});
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
            }
            else {
                // The result carries both id and name so the caller can update its own data
                // without another query.
                Intent data = new Intent();
                data.putExtra(EXTRA_ID, category.getId());
                data.putExtra(EXTRA_NAME, category.getName());
                setResult(RESULT_OK, data);
                finish();
                // Only creation launches ConfirmationActivity, with type 0 and the created
                // message; the edit path just returns its result.
                Intent intent = new Intent(CategoryEntryDialogActivity.this, ConfirmationActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("message", getString(R.string.category_created));
                startActivity(intent);
            }
        }
    }

    public class EditCategoryAsyncTask extends AsyncTask<Void, Void, Category>
    {
        public long id;
        public String name;

        public EditCategoryAsyncTask(long id, String name)
        {
            this.id = id;
            this.name = name;
        }

        @Override
        public Category doInBackground(Void... voids)
        {
            try {
                // Only the id and name are set on the object passed to updateCategory.
                Category category = new Category();
                category.setId(id);
                category.setName(name);
                categoryDao.updateCategory(category);
                return category;
            }
            catch(SQLiteConstraintException sqlce) {
                Log.i(TAG, "Constraint Failed", sqlce);
                return null;
            }
        }

        @Override
        public void onPostExecute(Category category)
        {
            super.onPostExecute(category);

            if (category == null )
            {
                Intent intent = OnboardingActivity.generateIntent(CategoryEntryDialogActivity.this, new int[]{R.string.error_category_exists});
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
            }
            else {
                Intent data = new Intent();
                data.putExtra(EXTRA_ID, category.getId());
                data.putExtra(EXTRA_NAME, category.getName());
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
