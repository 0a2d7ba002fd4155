/*
 * Wires the app's object graph when the injector is built. The preference name, HTTP client, REST
 * template and both URL strings are bound to provider classes, while two Jackson mappers are built
 * right here and bound as instances that are told apart by name. The binary Smile mapper is also
 * handed to JsonType as static state during configure, so it is in place as soon as the injector
 * exists. Each DAO is served by its own DaoProvider instance and each listed helper is built by
 * Guice, all in singleton scope.
 */
package com.motorola.gault.inject;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.motorola.gault.DatabaseHelper;
import com.motorola.gault.GaultApplication;
import com.motorola.gault.dao.ActivityDao;
import com.motorola.gault.dao.ActivityLevelDataDao;
import com.motorola.gault.dao.AudioActivityMetaDao;
import com.motorola.gault.dao.BadgeDao;
import com.motorola.gault.dao.CompetitionDao;
import com.motorola.gault.dao.CumulativeGoalDao;
import com.motorola.gault.dao.FitnessTestDetailDao;
import com.motorola.gault.dao.FrequencyGoalDao;
import com.motorola.gault.dao.JournalDao;
import com.motorola.gault.dao.UserDao;
import com.motorola.gault.dao.WeightGoalDao;
import com.motorola.gault.dao.WorkoutActivityDao;
import com.motorola.gault.dao.WorkoutActivityJournalDao;
import com.motorola.gault.dao.WorkoutDao;
import com.motorola.gault.dao.WorkoutPlanDao;
import com.motorola.gault.dao.WorkoutSummaryDao;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.helper.ActivityHelper;
import com.motorola.gault.helper.CompetitionHelper;
import com.motorola.gault.helper.DateTimeHelper;
import com.motorola.gault.helper.JournalHelper;
import com.motorola.gault.helper.MetricTypeHelper;
import com.motorola.gault.helper.ResourceHelper;
import com.motorola.gault.helper.UserHelper;
import com.motorola.gault.helper.WorkoutActivityHelper;
import com.motorola.gault.helper.WorkoutHelper;
import com.motorola.gault.model.Activity;
import com.motorola.gault.model.ActivityLevelData;
import com.motorola.gault.model.AudioActivityMeta;
import com.motorola.gault.model.Badge;
import com.motorola.gault.model.Competition;
import com.motorola.gault.model.CumulativeGoal;
import com.motorola.gault.model.FitnessTestDetail;
import com.motorola.gault.model.FrequencyGoal;
import com.motorola.gault.model.JournalEntry;
import com.motorola.gault.model.User;
import com.motorola.gault.model.WeightGoal;
import com.motorola.gault.model.Workout;
import com.motorola.gault.model.WorkoutActivity;
import com.motorola.gault.model.WorkoutActivityJournal;
import com.motorola.gault.model.WorkoutPlan;
import com.motorola.gault.model.WorkoutSummary;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.types.JsonType;

import org.apache.http.client.HttpClient;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.smile.SmileFactory;
import org.springframework.web.client.RestTemplate;

import roboguice.inject.SharedPreferencesName;

public class GaultModule extends AbstractModule {

	@Override
	protected final void configure() {

		// Shared preferences.
		bind(String.class).annotatedWith(SharedPreferencesName.class)
				.toProvider(PreferencesNameProvider.class).in(Scopes.SINGLETON);

		// Http client.
		bind(HttpClient.class).toProvider(HttpClientProvider.class).in(Scopes.SINGLETON);

		// Json mapper.
		final long startTime = System.currentTimeMillis();
		// Smile is Jackson's binary JSON encoding, which this mapper reads and writes through
		// SmileFactory.
		final ObjectMapper smileObjectMapper = new ObjectMapper(new SmileFactory());
		// With this feature off, properties the model classes don't declare are skipped during
		// deserialization instead of throwing.
		smileObjectMapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		// Two ObjectMapper bindings can coexist only because each has its own @Named qualifier, so
		// consumers must ask for smileObjectMapper or jsonObjectMapper by that name.
		bind(ObjectMapper.class).annotatedWith(Names.named("smileObjectMapper")).toInstance(
				smileObjectMapper);
		// Time taken to set up the smile object mapper; not used further.
		final Object[] elapsedTime = new Object[1];
		elapsedTime[0] = System.currentTimeMillis() - startTime;
		// The plain text JSON mapper is set up the same way, so unknown fields are ignored here
		// too.
		final ObjectMapper jsonObjectMapper = new ObjectMapper();
		jsonObjectMapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		bind(ObjectMapper.class).annotatedWith(Names.named("jsonObjectMapper")).toInstance(jsonObjectMapper);

		// Rest template.
		bind(RestTemplate.class).toProvider(RestTemplateProvider.class).in(Scopes.SINGLETON);

		// Url.
		bind(String.class).annotatedWith(Names.named("webServiceUrl"))
				.toProvider(WebServiceUrlProvider.class).in(Scopes.SINGLETON);
		// This binding and the web service URL binding above read SharedPreferences with built-in
		// defaults; in singleton scope each is read once per injector, so a later change to the
		// preference does not reach a string that was already provided.
		bind(String.class).annotatedWith(Names.named("webSiteUrl")).toProvider(WebSiteUrlProvider.class)
				.in(Scopes.SINGLETON);

		// Json type.
		JsonType.setObjectMapper(smileObjectMapper);

		// Database helper.
		binder().bind(new TypeLiteral<DatabaseHelper>() {
		}).toProvider(DatabaseHelperProvider.class).in(Scopes.SINGLETON);

		// Dao.
		bind(AudioActivityMetaDao.class).toProvider(new DaoProvider<AudioActivityMetaDao, AudioActivityMeta>(
				AudioActivityMeta.class)).in(Scopes.SINGLETON);
		// Like the binding above, each DaoProvider is an instance passed to toProvider, so Guice
		// fills its databaseHelper and membersInjector fields when the injector is created; the
		// entity class argument selects which DAO the helper returns.
		bind(ActivityDao.class).toProvider(new DaoProvider<ActivityDao, Activity>(
				Activity.class)).in(Scopes.SINGLETON);
		bind(ActivityLevelDataDao.class).toProvider(new DaoProvider<ActivityLevelDataDao, ActivityLevelData>(
				ActivityLevelData.class)).in(Scopes.SINGLETON);
		bind(BadgeDao.class).toProvider(new DaoProvider<BadgeDao, Badge>(
				Badge.class)).in(Scopes.SINGLETON);
		bind(CompetitionDao.class).toProvider(new DaoProvider<CompetitionDao, Competition>(
				Competition.class)).in(Scopes.SINGLETON);
		bind(CumulativeGoalDao.class).toProvider(new DaoProvider<CumulativeGoalDao, CumulativeGoal>(
				CumulativeGoal.class)).in(Scopes.SINGLETON);
		bind(FitnessTestDetailDao.class).toProvider(new DaoProvider<FitnessTestDetailDao, FitnessTestDetail>(
				FitnessTestDetail.class)).in(Scopes.SINGLETON);
		bind(FrequencyGoalDao.class).toProvider(new DaoProvider<FrequencyGoalDao, FrequencyGoal>(
				FrequencyGoal.class)).in(Scopes.SINGLETON);
		bind(JournalDao.class).toProvider(new DaoProvider<JournalDao, JournalEntry>(
				JournalEntry.class)).in(Scopes.SINGLETON);
		bind(UserDao.class).toProvider(new DaoProvider<UserDao, User>(
				User.class)).in(Scopes.SINGLETON);
		bind(WeightGoalDao.class).toProvider(new DaoProvider<WeightGoalDao, WeightGoal>(
				WeightGoal.class)).in(Scopes.SINGLETON);
		bind(WorkoutDao.class).toProvider(new DaoProvider<WorkoutDao, Workout>(
				Workout.class)).in(Scopes.SINGLETON);
		bind(WorkoutActivityDao.class).toProvider(new DaoProvider<WorkoutActivityDao, WorkoutActivity>(
				WorkoutActivity.class)).in(Scopes.SINGLETON);
		bind(WorkoutActivityJournalDao.class).toProvider(new DaoProvider<WorkoutActivityJournalDao, WorkoutActivityJournal>(
				WorkoutActivityJournal.class)).in(Scopes.SINGLETON);
		bind(WorkoutPlanDao.class).toProvider(new DaoProvider<WorkoutPlanDao, WorkoutPlan>(
				WorkoutPlan.class)).in(Scopes.SINGLETON);
		bind(WorkoutSummaryDao.class).toProvider(new DaoProvider<WorkoutSummaryDao, WorkoutSummary>(
				WorkoutSummary.class)).in(Scopes.SINGLETON);
		bind(ZoneTemplateDao.class).toProvider(new DaoProvider<ZoneTemplateDao, ZoneTemplate>(
				ZoneTemplate.class)).in(Scopes.SINGLETON);

		// Helpers.
		bind(ActivityHelper.class).in(Scopes.SINGLETON);
		// These helpers, like ActivityHelper above, are bound with no target, so Guice builds each
		// one through its own constructor, once per injector.
		bind(WorkoutHelper.class).in(Scopes.SINGLETON);
		bind(UserHelper.class).in(Scopes.SINGLETON);
		bind(CompetitionHelper.class).in(Scopes.SINGLETON);
		bind(DateTimeHelper.class).in(Scopes.SINGLETON);
		bind(WorkoutActivityHelper.class).in(Scopes.SINGLETON);
		bind(MetricTypeHelper.class).in(Scopes.SINGLETON);
		bind(JournalHelper.class).in(Scopes.SINGLETON);
		bind(ResourceHelper.class).in(Scopes.SINGLETON);
	}

	/**
	 * The helpers that register low-memory listeners take the running application by its own class.
	 */
	@Provides
	GaultApplication provideGaultApplication(final Application application) {
		// The cast throws ClassCastException if the running Application is of some other class.
		return (GaultApplication) application;
	}

}
