/*
 * Books dog grooming at home for a resident. The resident picks their dog, a care item offered for
 * its size, and a visit day and time, then reaches the summary and the payment screen. A second
 * test enrolls dogs through the enrolment form and the breed picker. It checks that a special
 * breed brings its surcharge onto the care screen. The day pick reuses
 * CarwashJobsTest.pickFirstOpenDay, the summary step reuses RepairJobsTest.next, and StateEditText
 * fields are reached through field.
 */
package com.mobile.apt.villizine.homeservice;

import static com.mobile.apt.villizine.Journeys.click;
import static com.mobile.apt.villizine.homeservice.HomeSteps.rows;
import static com.mobile.apt.villizine.homeservice.HomeSteps.tapRow;
import static com.mobile.apt.villizine.homeservice.HomeSteps.text;
import static com.mobile.apt.villizine.homeservice.HomeSteps.texts;
import static com.mobile.apt.villizine.homeservice.HomeSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.apt.villizine.AppHost;
import com.mobile.apt.villizine.Journeys;
import com.mobile.apt.villizine.R;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareBaseView;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareDogInfoEnroll;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareDogList;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareSelectCareItem;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareSummary;
import com.mobile.apt.villizine.dogbeautycare.view.DogBeautyCareVisitInfo;
import com.mobile.apt.villizine.dogbeautycare.view.SelectBreed;
import com.mobile.apt.villizine.payment.view.VillizinePayment;
import com.mobile.apt.villizine.util.StateEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dog grooming at home (menu 81). */
@RunWith(RobolectricTestRunner.class)
public class DogGroomingJobsTest {

    @Test
    public void aResidentBooksAGroomingForHisDogAndReachesPayment() {
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "반려견미용");
        top(host, DogBeautyCareBaseView.class, "the grooming home");

        click(host, R.id.btn_request);
        top(host, DogBeautyCareDogList.class, "my dogs");
        host.until("my dog", () -> rows(host, R.id.rv_list).contains("몽이"));
        tapRow(host, R.id.rv_list, "몽이");

        top(host, DogBeautyCareSelectCareItem.class, "the care items");
        // The care items depend on the dog: 몽이 gets the small items, so the medium one must be
        // absent.
        host.until("the items for a 3.5 kg maltese", () -> rows(host, R.id.rv_careitem).contains("전체 미용 (소형)"));
        assertTrue(rows(host, R.id.rv_careitem), !rows(host, R.id.rv_careitem).contains("전체 미용 (중형)"));
        tapRow(host, R.id.rv_careitem, "전체 미용 (소형)");
        // Picking the item alone sets the total to its price.
        assertEquals("50,000원", text(host, R.id.txtv_totalprice));
        click(host, R.id.sb_next);

        top(host, DogBeautyCareVisitInfo.class, "the visit");
        CarwashJobsTest.pickFirstOpenDay(host);
        RecyclerView times = Journeys.view(host, R.id.rv_time);
        host.until("the times", () -> times.getAdapter() != null);
        tapRow(host, R.id.rv_time, "10:00");
        click(host, R.id.sb_next);

        top(host, DogBeautyCareSummary.class, "the summary");
        assertTrue(text(host, R.id.txtv_doginfo), text(host, R.id.txtv_doginfo).contains("몽이"));
        // The summary's payment button goes through RepairJobsTest.next. This test stops at the
        // payment screen's amount rather than paying.
        RepairJobsTest.next(host, R.id.sb_payment);
        top(host, VillizinePayment.class, "the payment");
        host.until("the amount to pay", () -> texts(host).toString().contains("50,000"));
    }
    @Test
    public void aResidentEnrollsASpecialBreedDogThatCarriesItsSurcharge() {
        // A name that changes per run, so the dogs enrolled here can be told apart from those of
        // an earlier run.
        String name = "보리" + System.nanoTime() % 10000;
        AppHost host = HomeSteps.resident();
        HomeSteps.service(host, "반려견미용");
        click(host, R.id.btn_request);
        top(host, DogBeautyCareDogList.class, "my dogs");
        for (int i = 6; i >= 0; i--) { // six dogs more than 몽이 run past the screen: the add button stays below the list
            // Counts down from 6 to 0, giving seven dogs whose last one carries no suffix.
            String dog = i == 0 ? name : name + "-" + i;
            click(host, R.id.sb_add_dog);

            top(host, DogBeautyCareDogInfoEnroll.class, "the dog's enrolment");
            field(host, R.id.set_dog_name).setText(dog);
            click(host, R.id.sb_add_dog);
            // Saving with only a name is refused. Birthday, breed, gender and weight are filled in
            // after that.
            assertEquals("필수 정보를 모두 입력해주세요!", HomeSteps.toast());
            field(host, R.id.set_dog_birthday).setText("20220505");
            // The breed field opens the breed picker, which returns to the form with the breed
            // filled in.
            Journeys.tap(host, field(host, R.id.set_dog_breed));
            top(host, SelectBreed.class, "the breeds");
            host.until("the breeds", () -> rows(host, R.id.rv_breed).contains("비숑"));
            tapRow(host, R.id.rv_breed, "비숑");
            top(host, DogBeautyCareDogInfoEnroll.class, "the dog's enrolment");
            assertEquals("비숑", field(host, R.id.set_dog_breed).getText().toString());
            click(host, R.id.btn_gender_male);
            ((SeekBar) Journeys.reach(host, Journeys.view(host, R.id.seekbar_dog_weight))).setProgress(50);
            click(host, R.id.sb_add_dog);

            top(host, DogBeautyCareDogList.class, "my dogs");
            host.until("the new dog", () -> rows(host, R.id.rv_list).contains(dog));
        }
        tapRow(host, R.id.rv_list, name);
        top(host, DogBeautyCareSelectCareItem.class, "the care items");
        // Once the items load, the breed's surcharge row appears with its box already ticked. The
        // total stands at the surcharge alone, 10,000원, before any item is chosen.
        host.until("the special-dog fee", () -> text(host, R.id.txtv_specialdog_title).equals("특수견 추가"));
        assertTrue(((CheckBox) Journeys.view(host, R.id.chb_specail_dog)).isChecked());
        assertEquals("10,000원", text(host, R.id.txtv_totalprice));
    }

    /**
     * The inner EditText of a StateEditText, reached on the host so it can be typed into.
     */
    private static android.widget.EditText field(AppHost host, int id) {
        return Journeys.reach(host, ((StateEditText) Journeys.view(host, id)).getEditText());
    }
}
