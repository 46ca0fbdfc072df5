/*
 * Lets the user choose an image with the system content picker, previews it, and on the second
 * button runs ML Kit's default Latin text recognizer on it. The picker callback stores the chosen
 * Uri, and recognizeText reads it; with no Uri it only toasts. Recognition runs asynchronously.
 * Only a successful result sets RESULT_OK with the text and finishes; an unreadable file or a
 * failed recognition toasts and leaves the activity open for another try.
 */
package com.en998;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;

/**
 * Picks an image, recognises its text with ML Kit and returns it to the caller as the extra
 * "ocr_result".
 */
public class ImagePickerActivity extends BaseActivity {

    private ImageView imageView;
    private Uri imageUri;
    private TextRecognizer recognizer;
    private ActivityResultLauncher<String> pickImageLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate has already set the layout through onInitContentView, so these
        // views exist here.
        imageView = findViewById(R.id.imageView);
        registerOnClickListener(findViewById(R.id.btnChooseImage));
        registerOnClickListener(findViewById(R.id.btnGetText));
        // The launcher is registered in onCreate because the activity result API requires
        // registration before the activity is started; a cancelled pick delivers null and keeps
        // the previous image and Uri.
        pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                imageUri = uri;
                imageView.setImageURI(uri);
            }
        });
    }

    @Override
    protected void onInitContentView() {
        setContentView(R.layout.activity_image_picker);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btnChooseImage)
            pickImageLauncher.launch("image/*");
        else if (vId == R.id.btnGetText)
            recognizeText();
    }

    private void recognizeText() {
        if (imageUri == null) {
            showToast("请先选择图片");
            return;
        }
        InputImage image;
        try {
            image = InputImage.fromFilePath(this, imageUri);
        } catch (IOException e) {
            showToast("识别失败：" + e.getMessage());
            return;
        }
        // Created on first use and reused by later tries; onDestroy closes it only if it was ever
        // created.
        if (recognizer == null)
            recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener(text -> {
                    Intent data = new Intent();
                    data.putExtra("ocr_result", text.getText());
                    setResult(RESULT_OK, data);
                    finish();
                })
                .addOnFailureListener(e -> showToast("识别失败：" + e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        if (recognizer != null)
            recognizer.close();
        super.onDestroy();
    }
}
