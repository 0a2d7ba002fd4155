/*
 * Defines one database row that ties an audio item to an activity and holds song details and
 * workout figures for that pairing, mapped to a table by ORMLite annotations. ORMLite builds the
 * table from the annotated fields and fills an instance through the implicit no-argument
 * constructor, and the DAO class named in the table annotation handles reads and writes. Callers
 * set values through the plain setters before saving and read them back through the getters.
 * Equality and hashing cover every stored field, so two instances match only when their whole
 * content matches, not just their id.
 */
package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.AudioActivityMetaDaoImpl;

/**
 * The model class for ACTIVITIES_ audio meta data
 * 
 *
 */

@DatabaseTable(daoClass = AudioActivityMetaDaoImpl.class, tableName=AudioActivityMeta.TABLE_NAME)
public class AudioActivityMeta implements JournaledModel {

	/**
	 * Table name used by the table annotation below; DAO queries that name the table should use
	 * this constant so the two stay in step.
	 */
	public static final String TABLE_NAME 		= "AudioActivityMeta";
	
	// table columns
	public static final String ID_FIELD_NAME 	= "id"; //Used as the PK
	/**
	 * Column name constants are referenced by each field's annotation, so queries built on them
	 * always hit the column the field is stored in. Use the constant rather than retyping a
	 * string, because some stored names differ from the Java field names.
	 */
	public static final String AUDIO_ID_FIELD_NAME 	= "audioId";
	public static final String ACTIVITY_ID_FIELD_NAME 	= "activityId";
	public static final String AMG_ID_FIELD_NAME 	= "amgId";
	public static final String ADDED_BY_USER_FIELD_NAME 	= "addedByUser";
	/**
	 * The stored column name here is "deleteByUser" while the Java field is deletedByUser, so a
	 * query written from the field name would not find the column.
	 */
	public static final String DELETED_BY_USER_FIELD_NAME 	= "deleteByUser";
	public static final String SONG_TITLE_FIELD_NAME 	= "songTitle";
	public static final String ARTIST_NAME_FIELD_NAME 	= "artistName";
	public static final String ALBUM_NAME_FIELD_NAME 	= "albumName";
	/**
	 * The durationTotal field is stored under this "duration" column, so queries on duration must
	 * use this constant and not the field name.
	 */
	public static final String DURATION_FIELD_NAME 	= "duration";
	public static final String CALORIES_BURN_FIELD_NAME 	= "caloriesBurn";
	public static final String CALORIES_BURN_TOTAL_FIELD_NAME 	= "caloriesBurnTotal";
	public static final String CALORIES_BURN_PER_MINUTE_FIELD_NAME 	= "caloriesBurnPerMinute";
	public static final String CALORIES_PER_MILE_FIELD_NAME 	= "caloriesPerMile";
	public static final String DISTANCE_MAX_FIELD_NAME 	= "distanceMax";
	public static final String DISTANCE_TOTAL_FIELD_NAME 	= "distanceTotal";
	public static final String MINS_PER_MILE_FIELD_NAME 	= "minsPerMile";
	public static final String PACE_PEAK_FIELD_NAME 	= "pacePeak";
	public static final String PACE_AVERAGE_FIELD_NAME 	= "paceAverage";
	public static final String HEART_RATE_AVERAGE_FIELD_NAME 	= "heartRateAverage";
	public static final String SPEED_PEAK_FIELD_NAME 	= "speedPeak";
	public static final String SPEED_AVERAGE_FIELD_NAME 	= "speedAverage";
	public static final String POWER_FIELD_NAME 	= "power";
	public static final String CADENCE_FIELD_NAME 	= "cadence";
	public static final String RESISTANCE_FIELD_NAME 	= "resistance";
	public static final String STEPS_FIELD_NAME 	= "steps";
	public static final String STRIDES_FIELD_NAME 	= "strides";	
	/**
	 * This column name is spelled "repititions" and is bound to the repetitions field; keep the
	 * stored spelling, or rows already saved under this column will not be found.
	 */
	public static final String REPITITIONS_FIELD_NAME 	= "repititions";
	/**
	 * The sets column constant has no FIELD_NAME suffix, unlike its neighbours, so look it up as
	 * SETS_NAME when building a query.
	 */
	public static final String SETS_NAME 	= "sets";
	public static final String ELEVATION_FIELD_NAME 	= "elevation";
	public static final String INCLINE_FIELD_NAME 	= "incline";
	public static final String DECLINE_FIELD_NAME 	= "decline";
	public static final String LATITUDE_FIELD_NAME 	= "latitude";
	public static final String LONGITUDE_FIELD_NAME 	= "longitude";
	public static final String CITY_FIELD_NAME 	= "city";
	public static final String STATE_FIELD_NAME 	= "state";
	public static final String SKIP_ACTIVITY_FIELD_NAME = "skipActivity";
	public static final String FREQUENCY_ACTIVITY_FIELD_NAME = "frequencyActivity";
	public static final String PLAYED_LAST_WORKOUT_FIELD_NAME = "playedLastWorkout";
	public static final String WORKOUT_COUNT_FIELD_NAME = "workoutCount";
	
	/**
	 * With id = true ORMLite treats this column as the primary key and does not generate it, so
	 * the caller must set a non-null id before the row is created. Two saves with the same id
	 * address the same row.
	 */
	@DatabaseField(id = true, canBeNull = false, columnName = ID_FIELD_NAME)
    private String id; //Used as the PK
	
	/**
	 * Required link to the audio item; canBeNull = false makes the column NOT NULL, so creating a
	 * row without it fails in the database.
	 */
	@DatabaseField(canBeNull = false, columnName = AUDIO_ID_FIELD_NAME)
	private String audioId;
	
	/**
	 * Required link to the activity; like audioId it must be set before the row is inserted.
	 */
	@DatabaseField(canBeNull = false, columnName = ACTIVITY_ID_FIELD_NAME)
	private String activityId;
	
	/**
	 * Optional identifier kept as a plain string; null is stored as SQL NULL.
	 */
	@DatabaseField(canBeNull = true, columnName = AMG_ID_FIELD_NAME)
	private String amgId;
	
	/**
	 * A boxed Boolean so the column can hold three states: true, false, or null when never set.
	 * Code reading it must check for null before unboxing.
	 */
	@DatabaseField(canBeNull = true, columnName = ADDED_BY_USER_FIELD_NAME)
	private Boolean addedByUser;
	
	/**
	 * Same three-state rule as addedByUser; unboxing a null here throws a NullPointerException.
	 */
	@DatabaseField(canBeNull = true, columnName = DELETED_BY_USER_FIELD_NAME)
	private Boolean deletedByUser;
	
	/**
	 * Song details are optional text columns and may all be null for a row that has only the two
	 * link ids.
	 */
	@DatabaseField(canBeNull = true, columnName = SONG_TITLE_FIELD_NAME)
	private String songTitle;
	
	@DatabaseField(canBeNull = true, columnName = ARTIST_NAME_FIELD_NAME)
	private String artistName;
	
	@DatabaseField(canBeNull = true, columnName = ALBUM_NAME_FIELD_NAME)
	private String albumName;
	
	/**
	 * Stored in the "duration" column; a Long so an unset value stays null instead of reading as
	 * zero.
	 */
	@DatabaseField(canBeNull = true, columnName = DURATION_FIELD_NAME)
	private Long durationTotal;
	
	@DatabaseField(canBeNull = true, columnName = CALORIES_BURN_FIELD_NAME)
	private Integer heartRatePeak;
	
	/**
	 * Workout figures from here on are boxed numbers with canBeNull = true, so each may be null
	 * when not measured, and a stored zero is distinct from a missing value.
	 */
	@DatabaseField(canBeNull = true, columnName = CALORIES_BURN_TOTAL_FIELD_NAME)
	private Float caloriesBurnTotal;
	
	@DatabaseField(canBeNull = true, columnName = CALORIES_BURN_PER_MINUTE_FIELD_NAME)
	private Float caloriesBurnPerMin;
	
	@DatabaseField(canBeNull = true, columnName = CALORIES_PER_MILE_FIELD_NAME)
	private Float caloriesPerMile;
	
	@DatabaseField(canBeNull = true, columnName = DISTANCE_MAX_FIELD_NAME)
	private Float distanceMax;
	
	@DatabaseField(canBeNull = true, columnName = DISTANCE_TOTAL_FIELD_NAME)
	private Float distanceTotal;
	
	@DatabaseField(canBeNull = true, columnName = MINS_PER_MILE_FIELD_NAME)
	private Float minsPerMile;
	
	@DatabaseField(canBeNull = true, columnName = PACE_PEAK_FIELD_NAME)
	private Float pacePeak;
	
	@DatabaseField(canBeNull = true, columnName = PACE_AVERAGE_FIELD_NAME)
	private Float paceAverage;
	
	@DatabaseField(canBeNull = true, columnName = HEART_RATE_AVERAGE_FIELD_NAME)
	private Integer heartRateAverage;
	
	@DatabaseField(canBeNull = true, columnName = SPEED_PEAK_FIELD_NAME)
	private Float speedPeak;
	
	@DatabaseField(canBeNull = true, columnName = SPEED_AVERAGE_FIELD_NAME)
	private Float speedAverage;
	
	/**
	 * Whole-number measures use Long while rates and positions use Float; changing a type here
	 * changes the column type ORMLite creates for a new table.
	 */
	@DatabaseField(canBeNull = true, columnName = POWER_FIELD_NAME)
	private Long power;
	
	@DatabaseField(canBeNull = true, columnName = CADENCE_FIELD_NAME)
	private Long cadence;
	
	@DatabaseField(canBeNull = true, columnName = RESISTANCE_FIELD_NAME)
	private Long resistance;
	
	@DatabaseField(canBeNull = true, columnName = STEPS_FIELD_NAME)
	private Long steps;
	
	@DatabaseField(canBeNull = true, columnName = STRIDES_FIELD_NAME)
	private Long strides;
	
	@DatabaseField(canBeNull = true, columnName = REPITITIONS_FIELD_NAME)
	private Long repetitions;
	
	@DatabaseField(canBeNull = true, columnName = SETS_NAME)
	private Long sets;
	
	@DatabaseField(canBeNull = true, columnName = ELEVATION_FIELD_NAME)
	private Long elevation;
	
	@DatabaseField(canBeNull = true, columnName = INCLINE_FIELD_NAME)
	private Float incline;
	
	@DatabaseField(canBeNull = true, columnName = DECLINE_FIELD_NAME)
	private Float decline;
	
	/**
	 * Latitude and longitude are held as Float, which keeps roughly seven significant digits.
	 */
	@DatabaseField(canBeNull = true, columnName = LATITUDE_FIELD_NAME)
	private Float latitude;
	
	@DatabaseField(canBeNull = true, columnName = LONGITUDE_FIELD_NAME)
	private Float longitude;
	
	@DatabaseField(canBeNull = true, columnName = CITY_FIELD_NAME)
	private String city;
	
	@DatabaseField(canBeNull = true, columnName = STATE_FIELD_NAME)
	private String state;
	
	/**
	 * Integer counters and a flag for per-activity playback behaviour; all may be null until set.
	 */
	@DatabaseField(canBeNull = true, columnName = SKIP_ACTIVITY_FIELD_NAME)
	private Integer skipActivity;
	
	@DatabaseField(canBeNull = true, columnName = FREQUENCY_ACTIVITY_FIELD_NAME)
	private Integer frequencyActivity;
	
	/**
	 * Three-state Boolean again: null means no value has been recorded.
	 */
	@DatabaseField(canBeNull = true, columnName = PLAYED_LAST_WORKOUT_FIELD_NAME)
	private Boolean playedLastWorkout;
	
	/**
	 * Optional counter; null, not zero, when the row has never been updated with a count.
	 */
	@DatabaseField(canBeNull = true, columnName = WORKOUT_COUNT_FIELD_NAME)
	private Integer workoutCount;

	
	
	
	
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The getters and setters below copy the reference straight in and out with no checks, so
	 * null, empty or out-of-range values pass through unchanged and the NOT NULL rule on the key
	 * columns is only enforced when the row is written.
	 */
	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getAmgId() {
		return amgId;
	}

	public void setAmgId(String amgId) {
		this.amgId = amgId;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * Returns the value stored in the "duration" column; may be null.
	 */
	public Long getDurationTotal() {
		return durationTotal;
	}

	public void setDurationTotal(Long durationTotal) {
		this.durationTotal = durationTotal;
	}

	public Float getCaloriesBurnTotal() {
		return caloriesBurnTotal;
	}

	public void setCaloriesBurnTotal(Float caloriesBurnTotal) {
		this.caloriesBurnTotal = caloriesBurnTotal;
	}

	public Float getCaloriesBurnPerMin() {
		return caloriesBurnPerMin;
	}

	public void setCaloriesBurnPerMin(Float caloriesBurnPerMin) {
		this.caloriesBurnPerMin = caloriesBurnPerMin;
	}

	public Float getCaloriesPerMile() {
		return caloriesPerMile;
	}

	public void setCaloriesPerMile(Float caloriesPerMile) {
		this.caloriesPerMile = caloriesPerMile;
	}

	public Float getDistanceMax() {
		return distanceMax;
	}

	public void setDistanceMax(Float distanceMax) {
		this.distanceMax = distanceMax;
	}

	public Float getDistanceTotal() {
		return distanceTotal;
	}

	public void setDistanceTotal(Float distanceTotal) {
		this.distanceTotal = distanceTotal;
	}

	public Float getMinsPerMile() {
		return minsPerMile;
	}

	public void setMinsPerMile(Float minsPerMile) {
		this.minsPerMile = minsPerMile;
	}

	/**
	 * Accessor pair for the heartRatePeak field; the column it is bound to is set by the field
	 * annotation above, not by this method name.
	 */
	public Integer getHeartRatePeak() {
		return heartRatePeak;
	}

	public void setHeartRatePeak(Integer heartRatePeak) {
		this.heartRatePeak = heartRatePeak;
	}

	public Integer getHeartRateAverage() {
		return heartRateAverage;
	}

	public void setHeartRateAverage(Integer heartRateAverage) {
		this.heartRateAverage = heartRateAverage;
	}

	public Float getPacePeak() {
		return pacePeak;
	}

	public void setPacePeak(Float pacePeak) {
		this.pacePeak = pacePeak;
	}

	public Float getPaceAverage() {
		return paceAverage;
	}

	public void setPaceAverage(Float paceAverage) {
		this.paceAverage = paceAverage;
	}

	public Float getSpeedPeak() {
		return speedPeak;
	}

	public void setSpeedPeak(Float speedPeak) {
		this.speedPeak = speedPeak;
	}

	public Float getSpeedAverage() {
		return speedAverage;
	}

	public void setSpeedAverage(Float speedAverage) {
		this.speedAverage = speedAverage;
	}

	public Long getPower() {
		return power;
	}

	public void setPower(Long power) {
		this.power = power;
	}

	public Long getCadence() {
		return cadence;
	}

	public void setCadence(Long cadence) {
		this.cadence = cadence;
	}

	public Long getResistance() {
		return resistance;
	}

	public void setResistance(Long resistance) {
		this.resistance = resistance;
	}

	public Long getSteps() {
		return steps;
	}

	public void setSteps(Long steps) {
		this.steps = steps;
	}

	public Long getStrides() {
		return strides;
	}

	public void setStrides(Long strides) {
		this.strides = strides;
	}

	public Long getRepetitions() {
		return repetitions;
	}

	public void setRepetitions(Long repetitions) {
		this.repetitions = repetitions;
	}

	public Long getSets() {
		return sets;
	}

	public void setSets(Long sets) {
		this.sets = sets;
	}

	public Long getElevation() {
		return elevation;
	}

	public void setElevation(Long elevation) {
		this.elevation = elevation;
	}

	public Float getIncline() {
		return incline;
	}

	public void setIncline(Float incline) {
		this.incline = incline;
	}

	public Float getDecline() {
		return decline;
	}

	public void setDecline(Float decline) {
		this.decline = decline;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Returns a boxed Integer that may be null; compare with equals or unbox only after a null
	 * check.
	 */
	public Integer getSkipActivity() {
		return skipActivity;
	}
	
	public void setSkipActivity(Integer skipActivity) {
		this.skipActivity = skipActivity;
	}

	public Integer getFrequencyActivity() {
		return frequencyActivity;
	}

	public void setFrequencyActivity(Integer frequencyActivity) {
		this.frequencyActivity = frequencyActivity;
	}

	/**
	 * May return null as well as true or false; a caller writing if (getPlayedLastWorkout()) will
	 * throw when it is unset.
	 */
	public Boolean getPlayedLastWorkout() {
		return playedLastWorkout;
	}

	public void setPlayedLastWorkout(Boolean playedLastWorkout) {
		this.playedLastWorkout = playedLastWorkout;
	}
	
	/**
	 * Same three-state result as the other Boolean getters.
	 */
	public Boolean getAddedByUser() {
		return addedByUser;
	}

	public void setAddedByUser(Boolean addedByUser) {
		this.addedByUser = addedByUser;
	}

	public Integer getWorkoutCount() {
		return workoutCount;
	}
	
	public void setWorkoutCount(Integer workoutCount) {
		this.workoutCount = workoutCount;
	}

	/**
	 * May be null; treat null separately from false if the difference matters.
	 */
	public Boolean getDeletedByUser() {
		return deletedByUser;
	}

	public void setDeletedByUser(Boolean deletedByUser) {
		this.deletedByUser = deletedByUser;
	}



	/**
	 * Hash built from every one of the 40 stored fields, matching the set that equals compares, so
	 * equal objects always hash alike. Since every field is mutable, changing any of them while
	 * the object is a key in a HashMap or an element in a HashSet leaves it filed under the old
	 * hash and it can no longer be found.
	 */
	@Override
	public int hashCode() {
		// The multiplier 31 folds each field into the running value in order, so the same values
		// in different fields give different hashes.
		final int prime = 31;
		// Starting from 1 rather than 0 keeps the field order significant from the first step.
		int result = 1;
		// A null field adds 0, so an object with every field null gives 1, then 31, then 961 after
		// two fields, and so on; int overflow past that wraps around silently, which is harmless
		// for hashing.
		result = prime * result + ((activityId == null) ? 0 : activityId.hashCode());
		result = prime * result + ((addedByUser == null) ? 0 : addedByUser.hashCode());
		result = prime * result + ((albumName == null) ? 0 : albumName.hashCode());
		result = prime * result + ((amgId == null) ? 0 : amgId.hashCode());
		result = prime * result + ((artistName == null) ? 0 : artistName.hashCode());
		result = prime * result + ((audioId == null) ? 0 : audioId.hashCode());
		result = prime * result + ((cadence == null) ? 0 : cadence.hashCode());
		// Float and Long hash codes come from the boxed types, so for Float a value of 0.0f and
		// -0.0f hash differently, consistent with Float.equals.
		result = prime * result + ((caloriesBurnPerMin == null) ? 0 : caloriesBurnPerMin.hashCode());
		result = prime * result + ((caloriesBurnTotal == null) ? 0 : caloriesBurnTotal.hashCode());
		result = prime * result + ((caloriesPerMile == null) ? 0 : caloriesPerMile.hashCode());
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((decline == null) ? 0 : decline.hashCode());
		result = prime * result + ((deletedByUser == null) ? 0 : deletedByUser.hashCode());
		result = prime * result + ((distanceMax == null) ? 0 : distanceMax.hashCode());
		result = prime * result + ((distanceTotal == null) ? 0 : distanceTotal.hashCode());
		result = prime * result + ((durationTotal == null) ? 0 : durationTotal.hashCode());
		result = prime * result + ((elevation == null) ? 0 : elevation.hashCode());
		result = prime * result + ((frequencyActivity == null) ? 0 : frequencyActivity.hashCode());
		result = prime * result + ((heartRateAverage == null) ? 0 : heartRateAverage.hashCode());
		result = prime * result + ((heartRatePeak == null) ? 0 : heartRatePeak.hashCode());		
		// The primary key is mixed in like any other field and has no extra weight.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((incline == null) ? 0 : incline.hashCode());
		result = prime * result + ((latitude == null) ? 0 : latitude.hashCode());
		result = prime * result + ((longitude == null) ? 0 : longitude.hashCode());
		result = prime * result + ((minsPerMile == null) ? 0 : minsPerMile.hashCode());
		result = prime * result + ((paceAverage == null) ? 0 : paceAverage.hashCode());
		result = prime * result + ((pacePeak == null) ? 0 : pacePeak.hashCode());
		result = prime * result + ((playedLastWorkout == null) ? 0 : playedLastWorkout.hashCode());
		result = prime * result + ((power == null) ? 0 : power.hashCode());
		result = prime * result + ((repetitions == null) ? 0 : repetitions.hashCode());
		result = prime * result + ((resistance == null) ? 0 : resistance.hashCode());
		result = prime * result + ((sets == null) ? 0 : sets.hashCode());
		result = prime * result + ((skipActivity == null) ? 0 : skipActivity.hashCode());
		result = prime * result + ((songTitle == null) ? 0 : songTitle.hashCode());
		result = prime * result + ((speedAverage == null) ? 0 : speedAverage.hashCode());
		result = prime * result + ((speedPeak == null) ? 0 : speedPeak.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((steps == null) ? 0 : steps.hashCode());
		result = prime * result + ((strides == null) ? 0 : strides.hashCode());
		result = prime * result + ((workoutCount == null) ? 0 : workoutCount.hashCode());
		// The result depends on field order, so adding a field means adding it here and in equals
		// at the same time.
		return result;
	}

	/**
	 * Compares every stored field with null-safe checks and returns false at the first difference,
	 * so two rows with the same id but any other differing value are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Identity shortcut: the same reference is always equal and skips all field comparisons.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals an
		// AudioActivityMeta even with identical fields, keeping equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		// The cast is reached only after the class check above passes, so it cannot throw.
		AudioActivityMeta other = (AudioActivityMeta) obj;
		// Each block treats two nulls as equal and a null against a non-null as unequal; only when
		// this side is non-null is its own equals called, which avoids a NullPointerException.
		if (activityId == null) {
			if (other.activityId != null)
				return false;
		} else if (!activityId.equals(other.activityId))
			return false;
		if (addedByUser == null) {
			if (other.addedByUser != null)
				return false;
		} else if (!addedByUser.equals(other.addedByUser))
			return false;
		// String fields compare with String.equals, so the check is case-sensitive and "Rock" does
		// not equal "rock".
		if (albumName == null) {
			if (other.albumName != null)
				return false;
		} else if (!albumName.equals(other.albumName))
			return false;
		if (amgId == null) {
			if (other.amgId != null)
				return false;
		} else if (!amgId.equals(other.amgId))
			return false;
		if (artistName == null) {
			if (other.artistName != null)
				return false;
		} else if (!artistName.equals(other.artistName))
			return false;
		if (audioId == null) {
			if (other.audioId != null)
				return false;
		} else if (!audioId.equals(other.audioId))
			return false;
		if (cadence == null) {
			if (other.cadence != null)
				return false;
		} else if (!cadence.equals(other.cadence))
			return false;
		// Float fields compare with Float.equals, which compares bit patterns: two NaN values are
		// equal here, while 0.0f and -0.0f are not.
		if (caloriesBurnPerMin == null) {
			if (other.caloriesBurnPerMin != null)
				return false;
		} else if (!caloriesBurnPerMin.equals(other.caloriesBurnPerMin))
			return false;
		if (caloriesBurnTotal == null) {
			if (other.caloriesBurnTotal != null)
				return false;
		} else if (!caloriesBurnTotal.equals(other.caloriesBurnTotal))
			return false;
		if (caloriesPerMile == null) {
			if (other.caloriesPerMile != null)
				return false;
		} else if (!caloriesPerMile.equals(other.caloriesPerMile))
			return false;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (decline == null) {
			if (other.decline != null)
				return false;
		} else if (!decline.equals(other.decline))
			return false;
		// Boxed Boolean comparison: null, true and false are three distinct values, so an unset
		// flag never equals false.
		if (deletedByUser == null) {
			if (other.deletedByUser != null)
				return false;
		} else if (!deletedByUser.equals(other.deletedByUser))
			return false;
		if (distanceMax == null) {
			if (other.distanceMax != null)
				return false;
		} else if (!distanceMax.equals(other.distanceMax))
			return false;
		if (distanceTotal == null) {
			if (other.distanceTotal != null)
				return false;
		} else if (!distanceTotal.equals(other.distanceTotal))
			return false;
		if (durationTotal == null) {
			if (other.durationTotal != null)
				return false;
		} else if (!durationTotal.equals(other.durationTotal))
			return false;
		if (elevation == null) {
			if (other.elevation != null)
				return false;
		} else if (!elevation.equals(other.elevation))
			return false;
		if (frequencyActivity == null) {
			if (other.frequencyActivity != null)
				return false;
		} else if (!frequencyActivity.equals(other.frequencyActivity))
			return false;
		if (heartRateAverage == null) {
			if (other.heartRateAverage != null)
				return false;
		} else if (!heartRateAverage.equals(other.heartRateAverage))
			return false;
		if (heartRatePeak == null) {
			if (other.heartRatePeak != null)
				return false;
		} else if (!heartRatePeak.equals(other.heartRatePeak))
			return false;
		// The id is checked in alphabetical position with the others, not first, so a differing id
		// is found only after all fields before it have matched.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (incline == null) {
			if (other.incline != null)
				return false;
		} else if (!incline.equals(other.incline))
			return false;
		if (latitude == null) {
			if (other.latitude != null)
				return false;
		} else if (!latitude.equals(other.latitude))
			return false;
		if (longitude == null) {
			if (other.longitude != null)
				return false;
		} else if (!longitude.equals(other.longitude))
			return false;
		if (minsPerMile == null) {
			if (other.minsPerMile != null)
				return false;
		} else if (!minsPerMile.equals(other.minsPerMile))
			return false;
		if (paceAverage == null) {
			if (other.paceAverage != null)
				return false;
		} else if (!paceAverage.equals(other.paceAverage))
			return false;
		if (pacePeak == null) {
			if (other.pacePeak != null)
				return false;
		} else if (!pacePeak.equals(other.pacePeak))
			return false;
		// Same three-state rule as the other Boolean fields.
		if (playedLastWorkout == null) {
			if (other.playedLastWorkout != null)
				return false;
		} else if (!playedLastWorkout.equals(other.playedLastWorkout))
			return false;
		if (power == null) {
			if (other.power != null)
				return false;
		} else if (!power.equals(other.power))
			return false;
		if (repetitions == null) {
			if (other.repetitions != null)
				return false;
		} else if (!repetitions.equals(other.repetitions))
			return false;
		if (resistance == null) {
			if (other.resistance != null)
				return false;
		} else if (!resistance.equals(other.resistance))
			return false;
		if (sets == null) {
			if (other.sets != null)
				return false;
		} else if (!sets.equals(other.sets))
			return false;
		if (skipActivity == null) {
			if (other.skipActivity != null)
				return false;
		} else if (!skipActivity.equals(other.skipActivity))
			return false;
		if (songTitle == null) {
			if (other.songTitle != null)
				return false;
		} else if (!songTitle.equals(other.songTitle))
			return false;
		if (speedAverage == null) {
			if (other.speedAverage != null)
				return false;
		} else if (!speedAverage.equals(other.speedAverage))
			return false;
		if (speedPeak == null) {
			if (other.speedPeak != null)
				return false;
		} else if (!speedPeak.equals(other.speedPeak))
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		if (steps == null) {
			if (other.steps != null)
				return false;
		} else if (!steps.equals(other.steps))
			return false;
		if (strides == null) {
			if (other.strides != null)
				return false;
		} else if (!strides.equals(other.strides))
			return false;
		// The last field compared; any field added to the class must also get a block here, or two
		// objects that differ only in it would still count as equal.
		if (workoutCount == null) {
			if (other.workoutCount != null)
				return false;
		} else if (!workoutCount.equals(other.workoutCount))
			return false;
		// Reached only when all 40 fields matched.
		return true;
	}

		
}
